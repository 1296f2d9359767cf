/*
 * Stand-in for an outside analytics page tracker, which can't be had (the main screen called it
 * under an obfuscated name). It only logs which page was resumed or paused and how long it was
 * shown.
 */
package com.stats.agent;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class PageTracker {

	private static long resumedAt;

	public static void onResume(Context context) {
		resumedAt = SystemClock.elapsedRealtime();
		Log.d("PageTracker", "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("PageTracker", "pause " + context.getClass().getSimpleName() + " after "
				+ (SystemClock.elapsedRealtime() - resumedAt) + " ms");
	}
}
