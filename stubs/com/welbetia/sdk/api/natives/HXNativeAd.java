// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad that loads "no ad".
package com.welbetia.sdk.api.natives;

import android.content.Context;
import android.view.View;

import com.welbetia.sdk.api.HXSdk;

public class HXNativeAd {
    private final HXNativeAdRequest request;
    private final HXNativeAdListener listener;
    private HXNativeAdInteractionListener interactionListener;

    public HXNativeAd(Context context, HXNativeAdRequest request, HXNativeAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void setInteractionListener(HXNativeAdInteractionListener interactionListener) {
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

    /** The rendered ad view; none without an ad. */
    public View getExpressAdView() {
        return null;
    }

    public void destroy() {
    }
}
