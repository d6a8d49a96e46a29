package com.ads.sdk.event.c;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.sdk.api.RewardAd;

// Missing reward-ad event of the ad aggregator (obfuscated name kept): keeps the config, user id and extra info
// and hands the request to the pull core; show (e) reports that no ad was loaded.
public class a {
    private b config;
    private String userId;
    private String extraInfo;
    private RewardAd.AdListener listener;

    public void a(b config) {
        this.config = config;
    }

    public void b(String userId) {
        this.userId = userId;
    }

    public void a(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void a(Activity activity, ViewGroup viewGroup, String channel, RewardAd.AdListener listener) {
        this.listener = listener;
        com.ads.pull.d.a.a().a(com.ads.pull.d.a.REWARD, activity, viewGroup, channel, listener::onADError);
    }

    public void e() {
        if (listener != null) {
            listener.onADError(com.ads.pull.d.a.NO_AD, "", "no ad loaded");
        }
    }
}
