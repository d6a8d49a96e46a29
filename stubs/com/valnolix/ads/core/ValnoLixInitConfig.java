// Stand-in for the ValnoLix ad SDK (ad service, not served): SDK settings.
package com.valnolix.ads.core;

public class ValnoLixInitConfig {
    public final boolean enable, needPersonalRecommend;
    public final String appId, token;
    public final ValnoLixPrivacyController privacyController;

    private ValnoLixInitConfig(Builder b) {
        enable = b.enable;
        needPersonalRecommend = b.needPersonalRecommend;
        appId = b.appId;
        token = b.token;
        privacyController = b.privacyController;
    }

    public static class Builder {
        private boolean enable, needPersonalRecommend;
        private String appId, token;
        private ValnoLixPrivacyController privacyController;

        public Builder setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setNeedPersonalRecommend(boolean need) {
            needPersonalRecommend = need;
            return this;
        }

        public Builder setPrivateController(ValnoLixPrivacyController controller) {
            privacyController = controller;
            return this;
        }

        public ValnoLixInitConfig build() {
            return new ValnoLixInitConfig(this);
        }
    }
}
