// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad that loads "no ad".
package com.welbetia.sdk.api.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.welbetia.sdk.api.HXSdk;

public class HXSplashAd {
    private final HXSplashAdRequest request;
    private final HXSplashAdListener listener;
    private HXSplashAdInteractionListener interactionListener;

    public HXSplashAd(Context context, HXSplashAdRequest request, HXSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void setInteractionListener(HXSplashAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void loadAd() {
        HXSdk.noAd(request.slotId, listener);
    }

    public boolean isReady() {
        return false;
    }

    public double getECPM() {
        return 0;
    }

    public void win(int price) {
    }

    public void loss(int price) {
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showAd(ViewGroup container) {
    }

    public void destroy() {
    }
}
