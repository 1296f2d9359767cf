/*
 * A full-screen confirmation page with a sure button and a cancel button. Sure shows the
 * sz_send_suc toast and closes the page, cancel only closes it, and the back key is consumed so it
 * does not close the page.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.dalrotia.smarthome.R;

public class SendErrorLogActivity extends Activity implements View.OnClickListener
{
	private String message;
	private Button sureButton;
	private Button cancelButton;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_sure:
				Toast.makeText(this, getString(R.string.sz_send_suc), Toast.LENGTH_SHORT).show();
				this.finish();
				break;
	
			case R.id.bt_cancle:
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_errorlog);
		// The window is stretched to match the parent in both directions after the content view is
		// set.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.sureButton = ((Button) this.findViewById(R.id.bt_sure));
		this.cancelButton = ((Button) this.findViewById(R.id.bt_cancle));
		// The msg extra from the launching intent is read once at creation.
		this.message = this.getIntent().getStringExtra("msg");
		this.sureButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Returning true consumes the back key, so the default finish never runs. Other keys
			// go to the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
