// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad that loads "no ad".
package com.welbetia.sdk.api.interstitial;

import android.content.Context;
import android.app.Activity;

import com.welbetia.sdk.api.HXAd;

public class HXInterstitialAd extends HXAd {
    private HXInterstitialAdInteractionListener interactionListener;

    public HXInterstitialAd(Context context, HXInterstitialAdRequest request, HXInterstitialAdListener listener) {
        super(request.slotId, listener);
    }

    public void setInteractionListener(HXInterstitialAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAd(Activity activity) {
    }
}
