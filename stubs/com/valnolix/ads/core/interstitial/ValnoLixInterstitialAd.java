// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad that loads "no ad".
package com.valnolix.ads.core.interstitial;

import android.app.Activity;
import android.content.Context;

import com.valnolix.ads.core.ValnoLixAd;
import com.valnolix.ads.core.ValnoLixAdSlot;

public class ValnoLixInterstitialAd extends ValnoLixAd {
    public ValnoLixInterstitialAd(Context context, ValnoLixAdSlot slot, ValnoLixInterstitialListener listener) {
        super(slot, listener);
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(Activity activity) {
    }
}
