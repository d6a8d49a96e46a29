package com.valdato.realtimebus.entity;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Full Umeng start, run once the privacy agreement is accepted (preInit runs before it).
 */
public class UmInitConfig {

    public static void umInit(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "zhcx", UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
