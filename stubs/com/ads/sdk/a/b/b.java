package com.ads.sdk.a.b;

import android.content.Context;

import com.ads.device.DeviceId;
import com.ads.sdk.config.AdConfig;

// Stand-in for the ad aggregator's SDK loader (obfuscated name kept): it reads the device's OAID into
// AdConfig.deviceInfo. The aggregator's ad server, which it would also load from, is not here.
public class b {
    private static final b instance = new b();

    public static b b() {
        return instance;
    }

    public void b(Context context) {
        new DeviceId(context, oaId -> AdConfig.deviceInfo = new com.ads.sdk.a.a.a(oaId)).getOaId();
    }
}
