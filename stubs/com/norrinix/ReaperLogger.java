package com.norrinix;

import android.util.Log;

// Stand-in for the Reaper ad SDK's logger: android.util.Log; debug lines only when debugEnabled.
public class ReaperLogger {
    public static boolean debugEnabled = false;

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
