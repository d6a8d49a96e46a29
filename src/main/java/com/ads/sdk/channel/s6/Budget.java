/*
 * Ad channel entry that overrides only the splash request, passing every argument unchanged to the
 * superclass a_2; init returns this so a request can follow in one chain.
 */
package com.ads.sdk.channel.s6;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.pull.d.a;

public class Budget extends a_2 {

    public Budget init(a adm, Activity activity, String traceId, com.ads.pull.databean.a account) {
        super.init(adm, activity, traceId, account);
        return this;
    }

    @Override
    public void splashAd(final a adm, Activity activity, ViewGroup viewGroup, String traceId, com.ads.pull.databean.a account, com.ads.pull.b.a callback) {
        super.splashAd(adm, activity, viewGroup, traceId, account, callback);
    }

}
