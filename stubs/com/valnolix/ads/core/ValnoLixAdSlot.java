// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad request.
package com.valnolix.ads.core;

public class ValnoLixAdSlot {
    public final String slotId;
    public final int adType, fetchTime, width, height;

    private ValnoLixAdSlot(Builder b) {
        slotId = b.slotId;
        adType = b.adType;
        fetchTime = b.fetchTime;
        width = b.width;
        height = b.height;
    }

    public static class Builder {
        private String slotId;
        private int adType, fetchTime, width, height;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setFetchTime(int fetchTime) {
            this.fetchTime = fetchTime;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ValnoLixAdSlot build() {
            return new ValnoLixAdSlot(this);
        }
    }
}
