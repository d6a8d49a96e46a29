package com.ads.common;

import android.util.Log;

// Stand-in for the ad aggregator's logger: android.util.Log under the level and tag set through e.
public class LogUtils {
    public static void e(String msg) {
        if (e.level <= Log.ERROR) {
            Log.e(e.tag, msg);
        }
    }
}
