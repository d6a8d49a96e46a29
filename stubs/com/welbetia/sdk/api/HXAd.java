// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): what its ads share; an ad
// loads "no ad", so it is never ready and bids nothing.
package com.welbetia.sdk.api;

public abstract class HXAd {
    private final String slotId;
    private final HXSdk.ErrorCallback listener;

    protected HXAd(String slotId, HXSdk.ErrorCallback listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        HXSdk.noAd(slotId, listener);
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

    public void destroy() {
    }
}
