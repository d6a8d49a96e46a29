// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad that loads "no ad".
package com.valnolix.ads.core.reward;

import android.app.Activity;
import android.content.Context;

import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.ValnoLixAdSlot;

public class ValnoLixRewardVideoAd {
    private final ValnoLixAdSlot slot;
    private final ValnoLixRewardVideoAdListener listener;

    public ValnoLixRewardVideoAd(Context context, ValnoLixAdSlot slot, ValnoLixRewardVideoAdListener listener) {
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
    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
