package com.ads.pull.d;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.pull.ChannelBase;
import com.ads.sdk.config.AdConfig;

// Stand-in for the ad aggregator's pull core (obfuscated name kept). The ad server that hands out each slot's
// budgets is not here: a request goes down the channels this build bundles (com.ads.sdk.channel.sN.Budget, loaded
// by name), each answers "no ad", and the last answer reaches the caller.
public class a {
    public static final int SPLASH = 1, INTERSTITIAL = 2, REWARD = 3, FEED = 4;
    public static final int NO_AD = 204;
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void a(int type, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.b.a listener) {
        if (AdConfig.config() == null) {
            listener.onError(500029777, "", "sdk was not init");
            return;
        }
        new Request(type, activity, viewGroup, channel, listener).onError(NO_AD, "", "no ad");
    }

    private class Request implements com.ads.pull.b.a {
        final int type;
        final Activity activity;
        final ViewGroup viewGroup;
        final String channel;
        final com.ads.pull.b.a listener;
        int n;

        Request(int type, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.b.a listener) {
            this.type = type;
            this.activity = activity;
            this.viewGroup = viewGroup;
            this.channel = channel;
            this.listener = listener;
        }

        // a channel's error moves the request to the next channel; after the last, the caller gets it
        @Override
        public void onError(int code, String source, String msg) {
            while (++n < 10) {
                ChannelBase budget;
                try {
                    budget = (ChannelBase) Class.forName("com.ads.sdk.channel.s" + n + ".Budget").newInstance();
                } catch (ReflectiveOperationException e) {
                    continue;
                }
                com.ads.pull.databean.a bean = new com.ads.pull.databean.a("s" + n);
                budget.init(a.this, activity, channel, bean);
                if (type == SPLASH) {
                    budget.splashAd(a.this, activity, viewGroup, channel, bean, this);
                } else if (type == INTERSTITIAL) {
                    budget.interstitialAd(a.this, activity, viewGroup, channel, bean, this);
                } else if (type == REWARD) {
                    budget.rewardAd(a.this, activity, viewGroup, channel, bean, this);
                } else {
                    budget.feedAd(a.this, activity, viewGroup, channel, bean, this);
                }
                return;
            }
            listener.onError(code, source, msg);
        }
    }
}
