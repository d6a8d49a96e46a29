/*
 * Stateless entry point for splash ads: loadAd forwards the activity, the caller's container
 * ViewGroup, the channel and the listener to the object from a.d(). Unlike the feed and
 * interstitial entry points, it passes a real container instead of null.
 */
package com.ads.sdk.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.sdk.event.d.a;

/**
 * 开屏广告位
 */
public class SplashAd {
    public SplashAd() {
    }

    public void loadAd(Activity activity, ViewGroup viewGroup,String channel, final AdListener listener) {
        a.d().a(activity, viewGroup,channel, listener);
    }

    public interface AdListener {
        //广告数据加载成功回调（不是缓存回调）
        void onADLoaded();

        //广告被点击
        void onADClick();

        //广告曝光
        void onADExposure();

        //广告被关闭
        void onADClose();

        //广告加载失败
        void onADError(int code, String source, String errorMsg);
    }
}
