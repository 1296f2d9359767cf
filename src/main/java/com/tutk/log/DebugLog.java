/*
 * Static wrappers that pass debug and error messages straight to android.util.Log.
 */
package com.tutk.log;

import android.util.Log;

public class DebugLog {
    public static void debug(String tag, String content) {
        Log.d(tag, content);
    }

    public static void error(String tag, String content) {
        Log.e(tag, content);
    }
}
