// Stand-in for the WindMill mediation SDK (ad host, not served): a splash request.
package com.windmill.sdk.splash;

import java.util.HashMap;
import java.util.Map;

public class WMSplashAdRequest {
    final String placementId;
    final int userId;
    final Map<String, Object> options;
    boolean disableAutoHideAd;

    public WMSplashAdRequest(String placementId, int userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options != null ? options : new HashMap<String, Object>();
    }

    /** True keeps the ad's views in the container after it closed; the app removes them. */
    public void setDisableAutoHideAd(boolean disable) {
        disableAutoHideAd = disable;
    }
}
