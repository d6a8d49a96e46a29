// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad that loads "no ad".
package com.welbetia.sdk.api.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.welbetia.sdk.api.HXAd;

public class HXSplashAd extends HXAd {
    private HXSplashAdInteractionListener interactionListener;

    public HXSplashAd(Context context, HXSplashAdRequest request, HXSplashAdListener listener) {
        super(request.slotId, listener);
    }

    public void setInteractionListener(HXSplashAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAd(ViewGroup container) {
    }
}
