/*
 * Saves the remember-user checkbox state as the boolean "usercheck" in FBPrefsFile, the same
 * preferences file GatewayLoginTask writes credentials to.
 */
package com.dalrotia.smarthome.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class UserCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LognActivity activity;

	UserCheckListener(LognActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.prefs = activity.getSharedPreferences("FBPrefsFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = activity.prefs.edit();
		if (isChecked) {
			edit.putBoolean("usercheck", true);
		} else {
			edit.putBoolean("usercheck", false);
		}
		// commit() writes synchronously, so the value is on disk before the callback returns.
		edit.commit();
	}
	
}
