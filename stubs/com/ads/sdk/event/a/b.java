package com.ads.sdk.event.a;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.sdk.api.FeedAd;

// Missing feed event of the ad aggregator (obfuscated name kept): keeps the feed settings and hands the request to
// the pull core.
public class b {
    private static final b instance = new b();
    private int adCount;
    private int dpWidth;
    private boolean videoSound;

    public static b d() {
        return instance;
    }

    public b a(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public b b(int dpWidth) {
        this.dpWidth = dpWidth;
        return this;
    }

    public b a(boolean videoSound) {
        this.videoSound = videoSound;
        return this;
    }

    public void a(Activity activity, ViewGroup viewGroup, String channel, FeedAd.AdListener listener) {
        com.ads.pull.d.a.a().a(com.ads.pull.d.a.FEED, activity, viewGroup, channel, listener::onADError);
    }
}
