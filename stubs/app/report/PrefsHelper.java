/*
 * Stand-in for the bundled analytics SDK's report type PrefsHelper, which can't be had: the SDK's own preferences (its session id among them).
 */
package app.report;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("report_prefs", Context.MODE_PRIVATE);
	}
}
