/*
 * Stateless entry point for interstitial ads: loadAd forwards the activity, channel and listener
 * to the object from a.d(), with no container view, and results arrive through AdListener.
 */
package com.ads.sdk.api;

import android.app.Activity;

import com.ads.sdk.event.b.a;

/**
 * 插屏广告位
 */
public class InterstitialAd {
    public InterstitialAd() {
    }

    public void loadAd(Activity activity,String channel, final AdListener listener) {
        a.d().a(activity, null,channel, listener);
    }

    public interface AdListener {
        //插屏缓存成功
        void onADCached();

        //广告被打开
        void onADOpen();

        //加载失败或缓存失败或广告被打开失败
        void onADError(int code, String source, String errorMsg);

        //广告被点击
        void onADClick();

        //广告曝光
        void onADExposure();

        //广告被关闭
        void onADClose();
    }
}
