/*
 * Shows a full-screen welcome page with a low-memory logo bitmap and tip text in a loaded font. On
 * the first launch it seeds the database with default custom entries. After two seconds it runs
 * LaunchRedirectRunnable. The DAO opened here is closed in onDestroy.
 */
package com.dalrotia.smarthome.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.StatsAgent;
import com.eltezo.database.CustomInfo;
import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.datainfo.BitmapUtils;
import com.dalrotia.font.FontLoader;
import com.dalrotia.smarthome.R;

public class PerLuanchActivity extends Activity  {

	private SmartHomeDao smartHomeDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		ImageView logoView = (ImageView) this.findViewById(R.id.iv_logo);
		Bitmap logoBitmap = BitmapUtils.decodeResourceLowMemory(getResources(),
				R.drawable.icon_logo_login, 1);
		logoView.setImageBitmap(logoBitmap);
		
		TextView fTextView = (TextView) this.findViewById(R.id.we_tips_tv1);
		Typeface ff = FontLoader.loadFont(this);
		fTextView.setTypeface(ff);
				
		smartHomeDao = SmartHomeDao.getInstance(this);
		SharedPreferences preferences = getSharedPreferences("LuanchPrefsFile", MODE_PRIVATE);
		boolean isFirst = preferences.getBoolean("isFirstIn", true);
		// On the first run nine entries are inserted, with ids 0 to 8 and names Custom0 to
		// Custom8, all with the same command. The isFirstIn flag in LuanchPrefsFile is then
		// cleared, so later launches skip the seeding.
		if (isFirst) {
			for (int i = 0; i < 9; i++) {
				String name = String.format("Custom%s", String.valueOf(i));
				CustomInfo customInfo = new CustomInfo();
				customInfo.setId(i);
				customInfo.setName(name);
				customInfo.setCommand("ffff");
				smartHomeDao.insertCustom(customInfo);

			}
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirstIn", false);
			// commit writes the flag synchronously, before the delayed redirect is posted.
			editor.commit();
		}

		// 延时启动
		Handler luanchHandler = new Handler();
		// Runs 2000 ms after onCreate on this thread's handler; the runnable is given this
		// activity.
		luanchHandler.postDelayed(new LaunchRedirectRunnable(this), 2000);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DAO instance obtained in onCreate.
		if (smartHomeDao != null) {
			smartHomeDao.close();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

}
