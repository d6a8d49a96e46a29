// Stand-in for Umeng common/analytics (the served com.umeng.umsdk:common AAR fails under Robolectric with a
// VerifyError, and it reports to Umeng's cloud): start-up of the Umeng SDKs; it only remembers the app key.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey, channel;

    public static void preInit(Context context, String appkey, String channel) {
        appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
        Log.d("UMConfigure", "init " + appKey + " / " + UMConfigure.channel);
    }
}
