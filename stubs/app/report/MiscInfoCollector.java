/*
 * Stand-in for the bundled analytics SDK's report type MiscInfoCollector, which can't be had: collects the MiscInfo of the running device.
 */
package app.report;

import android.content.Context;

public class MiscInfoCollector {

	public static MiscInfo collect(Context context) {
		MiscInfo info = new MiscInfo();
		info.setLanguage(context.getResources().getConfiguration().locale.getLanguage());
		return info;
	}
}
