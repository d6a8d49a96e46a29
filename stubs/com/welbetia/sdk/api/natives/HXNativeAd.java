// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad that loads "no ad".
package com.welbetia.sdk.api.natives;

import android.content.Context;
import android.view.View;

import com.welbetia.sdk.api.HXAd;

public class HXNativeAd extends HXAd {
    private HXNativeAdInteractionListener interactionListener;

    public HXNativeAd(Context context, HXNativeAdRequest request, HXNativeAdListener listener) {
        super(request.slotId, listener);
    }

    public void setInteractionListener(HXNativeAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    /** The rendered ad view; none without an ad. */
    public View getExpressAdView() {
        return null;
    }
}
