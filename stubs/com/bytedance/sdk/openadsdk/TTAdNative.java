package com.bytedance.sdk.openadsdk;

// Stand-in for the Pangle (CSJ) SDK's ad loader (ad service, not rebuilt).
public interface TTAdNative {
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
