// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad that loads "no ad".
package com.welbetia.sdk.api.rewardvideo;

import android.content.Context;
import android.app.Activity;

import com.welbetia.sdk.api.HXAd;

public class HXRewardVideoAd extends HXAd {
    private HXRewardVideoAdInteractionListener interactionListener;

    public HXRewardVideoAd(Context context, HXRewardVideoAdRequest request, HXRewardVideoAdListener listener) {
        super(request.slotId, listener);
    }

    public void setInteractionListener(HXRewardVideoAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAd(Activity activity) {
    }
}
