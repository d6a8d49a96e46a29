package com.ads.sdk.event.d;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.sdk.api.SplashAd;

// Missing splash event of the ad aggregator (obfuscated name kept): hands the request to the pull core.
public class a {
    private static final a instance = new a();

    public static a d() {
        return instance;
    }

    public void a(Activity activity, ViewGroup viewGroup, String channel, SplashAd.AdListener listener) {
        com.ads.pull.d.a.a().a(com.ads.pull.d.a.SPLASH, activity, viewGroup, channel, listener::onADError);
    }
}
