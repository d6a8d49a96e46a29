// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an ad request.
package com.welbetia.sdk.api.natives;

public class HXNativeAdRequest {
    public final String slotId;
    public final boolean mute;
    public final int widthInPx, height;

    private HXNativeAdRequest(Builder b) {
        slotId = b.slotId;
        mute = b.mute;
        widthInPx = b.widthInPx;
        height = b.height;
    }

    public static class Builder {
        private String slotId;
        private boolean mute;
        private int widthInPx, height;

        public Builder setWidthInPx(int widthInPx) {
            this.widthInPx = widthInPx;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setMute(boolean mute) {
            this.mute = mute;
            return this;
        }

        public HXNativeAdRequest build() {
            return new HXNativeAdRequest(this);
        }
    }
}
