// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad that loads "no ad".
package com.valnolix.ads.core.reward;

import android.app.Activity;
import android.content.Context;

import com.valnolix.ads.core.ValnoLixAd;
import com.valnolix.ads.core.ValnoLixAdSlot;

public class ValnoLixRewardVideoAd extends ValnoLixAd {
    public ValnoLixRewardVideoAd(Context context, ValnoLixAdSlot slot, ValnoLixRewardVideoAdListener listener) {
        super(slot, listener);
    }

    public boolean isValid() {
        return false;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(Activity activity) {
    }
}
