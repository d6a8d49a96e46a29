// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad that loads "no ad".
package com.valnolix.ads.core.interstitial;

import android.app.Activity;
import android.content.Context;

import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixAdSlot;

public class ValnoLixInterstitialAd {
    private final ValnoLixAdSlot slot;
    private final ValnoLixInterstitialListener listener;

    public ValnoLixInterstitialAd(Context context, ValnoLixAdSlot slot, ValnoLixInterstitialListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        ValnoLixAdSdk.noAd(slot, listener);
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
