package com.bytedance.sdk.openadsdk;

import android.content.Context;

// Stand-in for the Pangle (CSJ) SDK (ad service, not rebuilt): its ad natives answer "no ad".
public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return manager;
    }

    public static void init(Context context, TTAdConfig config) {
    }
}
