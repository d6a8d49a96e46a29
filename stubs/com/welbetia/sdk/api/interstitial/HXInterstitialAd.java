// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad that loads "no ad".
package com.welbetia.sdk.api.interstitial;

import android.content.Context;
import android.app.Activity;

import com.welbetia.sdk.api.HXSdk;

public class HXInterstitialAd {
    private final HXInterstitialAdRequest request;
    private final HXInterstitialAdListener listener;
    private HXInterstitialAdInteractionListener interactionListener;

    public HXInterstitialAd(Context context, HXInterstitialAdRequest request, HXInterstitialAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void setInteractionListener(HXInterstitialAdInteractionListener interactionListener) {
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
    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
