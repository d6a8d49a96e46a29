// Stand-in for the WindMill mediation SDK (ad host, not served): view ids a network binds a native ad to.
package com.windmill.sdk.natives;

public class WMViewBinder {
    public final int layoutId, titleId, descriptionTextId, callToActionId, mainImageId, mediaViewId;

    private WMViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        descriptionTextId = b.descriptionTextId;
        callToActionId = b.callToActionId;
        mainImageId = b.mainImageId;
        mediaViewId = b.mediaViewId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId, descriptionTextId, callToActionId, mainImageId, mediaViewId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder descriptionTextId(int id) {
            descriptionTextId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
        }

        public WMViewBinder build() {
            return new WMViewBinder(this);
        }
    }
}
