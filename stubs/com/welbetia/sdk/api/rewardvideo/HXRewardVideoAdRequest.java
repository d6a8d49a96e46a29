// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad request.
package com.welbetia.sdk.api.rewardvideo;

public class HXRewardVideoAdRequest {
    public final String slotId;
    public final boolean mute;

    private HXRewardVideoAdRequest(Builder b) {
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

        public HXRewardVideoAdRequest build() {
            return new HXRewardVideoAdRequest(this);
        }
    }
}
