// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad that loads "no ad".
package com.valnolix.ads.core.splash;

import android.view.ViewGroup;
import android.content.Context;

import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixAdSlot;

public class ValnoLixSplashAd {
    private final ValnoLixAdSlot slot;
    private final ValnoLixSplashListener listener;

    public ValnoLixSplashAd(Context context, ValnoLixAdSlot slot, ValnoLixSplashListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        ValnoLixAdSdk.noAd(slot, listener);
    }

    public boolean isValid() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(ViewGroup container) {
    }

    public void destroy() {
    }
}
