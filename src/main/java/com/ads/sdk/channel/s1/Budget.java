/*
 * Channel class that passes each ad-type request (interstitial, splash, reward, feed) unchanged to
 * its superclass a_2. init returns the result of init_2, which runs the superclass init_2 and then
 * returns this instance typed as Budget, so callers of init get the Budget itself back.
 */
package com.ads.sdk.channel.s1;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.pull.d.a;

public class Budget extends a_2 {

    @Override
    public void interstitialAd(a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        super.interstitialAd(channelManager, activity, viewGroup, channel, budgetBean, listener);
    }

    @Override
    public void splashAd(a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        super.splashAd(channelManager, activity, viewGroup, channel, budgetBean, listener);
    }

    @Override
    public void rewardAd(a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        super.rewardAd(channelManager, activity, viewGroup, channel, budgetBean, listener);
    }

    @Override
    public void feedAd(a channelManager, Activity activity, ViewGroup viewGroup, String channel, com.ads.pull.databean.a budgetBean, com.ads.pull.b.a listener) {
        super.feedAd(channelManager, activity, viewGroup, channel, budgetBean, listener);
    }

    @Override
    public Object init(a channelManager, Activity activity, String channel, com.ads.pull.databean.a budgetBean) {
        return init_2(channelManager, activity, channel, budgetBean);
    }

    /**
     * The covariant Budget return type lets init hand back this object; the value returned by the
     * superclass init_2 is discarded.
     */
    @Override
    public Budget init_2(a channelManager, Activity activity, String channel, com.ads.pull.databean.a budgetBean) {
        super.init_2(channelManager, activity, channel, budgetBean);
        return this;
    }
}
