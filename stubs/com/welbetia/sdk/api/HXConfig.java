// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): SDK settings.
package com.welbetia.sdk.api;

public class HXConfig {
    public final String appId;
    public final HXCustomController customController;
    public final boolean debug;

    private HXConfig(Builder b) {
        appId = b.appId;
        customController = b.customController;
        debug = b.debug;
    }

    public static class Builder {
        private String appId;
        private HXCustomController customController;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCustomController(HXCustomController customController) {
            this.customController = customController;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public HXConfig build() {
            return new HXConfig(this);
        }
    }
}
