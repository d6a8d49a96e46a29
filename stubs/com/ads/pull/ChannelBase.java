package com.ads.pull;

import android.app.Activity;
import android.view.ViewGroup;

// Stand-in for the ad networks behind the aggregator's channels (the obfuscated base a_2 of each
// com.ads.sdk.channel.sN.Budget extends it): every ad request is answered "no ad".
public class ChannelBase {
    public Object init(com.ads.pull.d.a channelManager, Activity activity, String channel, com.ads.pull.databean.a budgetBean) {
        return this;
    }

    public ChannelBase init_2(com.ads.pull.d.a channelManager, Activity activity, String channel, com.ads.pull.databean.a budgetBean) {
        return this;
    }

    /**
     * Each ad method in this stub reports NO_AD to the listener at once, naming the bean's
     * channel, and never loads an ad; init and init_2 only return this.
     */
    public void splashAd(com.ads.pull.d.a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        listener.onError(com.ads.pull.d.a.NO_AD, budgetBean.channel, "no ad");
    }

    public void interstitialAd(com.ads.pull.d.a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        listener.onError(com.ads.pull.d.a.NO_AD, budgetBean.channel, "no ad");
    }

    public void rewardAd(com.ads.pull.d.a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        listener.onError(com.ads.pull.d.a.NO_AD, budgetBean.channel, "no ad");
    }

    public void feedAd(com.ads.pull.d.a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        listener.onError(com.ads.pull.d.a.NO_AD, budgetBean.channel, "no ad");
    }
}
