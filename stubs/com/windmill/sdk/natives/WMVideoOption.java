// Stand-in for the WindMill mediation SDK (ad host, not served): how a native video plays.
package com.windmill.sdk.natives;

public class WMVideoOption {
    public final boolean enableDetailPage, needCoverImage, enableUserControl, needProgressBar;

    private WMVideoOption(Builder b) {
        enableDetailPage = b.enableDetailPage;
        needCoverImage = b.needCoverImage;
        enableUserControl = b.enableUserControl;
        needProgressBar = b.needProgressBar;
    }

    public static class Builder {
        private boolean enableDetailPage, needCoverImage, enableUserControl, needProgressBar;

        public Builder setEnableDetailPage(boolean value) {
            enableDetailPage = value;
            return this;
        }

        public Builder setNeedCoverImage(boolean value) {
            needCoverImage = value;
            return this;
        }

        public Builder setEnableUserControl(boolean value) {
            enableUserControl = value;
            return this;
        }

        public Builder setNeedProgressBar(boolean value) {
            needProgressBar = value;
            return this;
        }

        public WMVideoOption build() {
            return new WMVideoOption(this);
        }
    }
}
