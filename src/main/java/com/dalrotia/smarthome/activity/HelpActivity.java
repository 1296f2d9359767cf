/*
 * Shows the help tips screen without a title bar; its back button is handled by
 * HelpBackClickListener.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.dalrotia.smarthome.R;

/**
 * 帮助内容页面
 */
public class HelpActivity extends Activity {
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help_tips);

		backButton = (Button) findViewById(R.id.help_bt_back);
		backButton.setOnClickListener(new HelpBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
