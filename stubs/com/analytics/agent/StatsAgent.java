/*
 * Stand-in for an outside analytics agent (page and session statistics), which can't be had.
 * It only logs which activity was resumed or paused and how long it was shown.
 */
package com.analytics.agent;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

public class StatsAgent {

	private static long resumedAt;

	public static void onResume(Activity activity) {
		resumedAt = SystemClock.elapsedRealtime();
		Log.d("StatsAgent", "resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d("StatsAgent", "pause " + activity.getClass().getSimpleName() + " after "
				+ (SystemClock.elapsedRealtime() - resumedAt) + " ms");
	}
}
