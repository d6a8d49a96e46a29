// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad request.
package com.welbetia.sdk.api.interstitial;

public class HXInterstitialAdRequest {
    public final String slotId;
    public final boolean mute;

    private HXInterstitialAdRequest(Builder b) {
        slotId = b.slotId;
        mute = b.mute;
    }

    public static class Builder {
        private String slotId;
        private boolean mute;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public HXInterstitialAdRequest build() {
            return new HXInterstitialAdRequest(this);
        }
    }
}
