package com.bytedance.sdk.openadsdk;

import android.content.Context;

// Stand-in for the Pangle (CSJ) SDK's ad manager (ad service, not rebuilt).
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return (adSlot, listener) -> listener.onError(20001, "no ad for " + adSlot.getCodeId());
    }
}
