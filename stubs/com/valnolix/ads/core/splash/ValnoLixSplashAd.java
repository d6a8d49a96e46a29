// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad that loads "no ad".
package com.valnolix.ads.core.splash;

import android.view.ViewGroup;
import android.content.Context;

import com.valnolix.ads.core.ValnoLixAd;
import com.valnolix.ads.core.ValnoLixAdSlot;

public class ValnoLixSplashAd extends ValnoLixAd {
    public ValnoLixSplashAd(Context context, ValnoLixAdSlot slot, ValnoLixSplashListener listener) {
        super(slot, listener);
    }

    public boolean isValid() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(ViewGroup container) {
    }
}
