// Stand-in for the WindMill mediation SDK (ad host, not served): a native ad request.
package com.windmill.sdk.natives;

import java.util.HashMap;
import java.util.Map;

public class WMNativeAdRequest {
    final String placementId;
    final int userId;
    final int adCount;
    final Map<String, Object> options;

    public WMNativeAdRequest(String placementId, int userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.adCount = adCount;
        this.options = options != null ? options : new HashMap<String, Object>();
    }
}
