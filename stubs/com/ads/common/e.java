package com.ads.common;

import android.util.Log;

// Stand-in for the ad aggregator's log switch (obfuscated name kept): AdConfig.Builder.build() sets the lowest
// level logged and the tag.
public class e {
    public static final int a = Log.VERBOSE;
    public static final int e = Log.ERROR;
    static int level = e;
    static String tag = "ads";

    public static void a(int lowest, String logTag) {
        level = lowest;
        tag = logTag;
    }
}
