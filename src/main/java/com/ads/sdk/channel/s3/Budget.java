/*
 * Ad channel entry whose request methods all pass their arguments unchanged to the superclass a_2
 * in this package, so its behaviour comes from there. Callers create an instance, call init, then
 * use the returned object for splash, reward, interstitial or feed requests.
 */
package com.ads.sdk.channel.s3;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.pull.d.a;

public class Budget extends a_2 {
    /**
     * Returns this after the superclass init runs, so the call can be chained straight into a
     * request, as in init(...).rewardAd(...).
     */
    public Budget init(a adm, Activity activity, String traceId, com.ads.pull.databean.a account) {
        super.init(adm, activity, traceId, account);
        return this;
    }
    @Override
    public void splashAd(final a adm, Activity activity, ViewGroup viewGroup, String traceId, com.ads.pull.databean.a account, com.ads.pull.b.a callback) {
        super.splashAd(adm, activity, viewGroup, traceId, account, callback);
    }
    @Override
    public void rewardAd(a adm, Activity activity, ViewGroup viewGroup, String traceId, com.ads.pull.databean.a account, com.ads.pull.b.a callback) {
        super.rewardAd(adm, activity, viewGroup, traceId, account, callback);
    }
    @Override
    public void interstitialAd(a adm, final Activity activity, ViewGroup viewGroup, String traceId, com.ads.pull.databean.a account, com.ads.pull.b.a callback) {
        super.interstitialAd(adm, activity, viewGroup, traceId, account, callback);
    }
    @Override
    public void feedAd(a adm, Activity activity, ViewGroup viewGroup, String traceId, com.ads.pull.databean.a account, com.ads.pull.b.a callback) {
        super.feedAd(adm, activity, viewGroup, traceId, account, callback);
    }
}
