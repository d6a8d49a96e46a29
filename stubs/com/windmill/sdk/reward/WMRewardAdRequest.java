// Stand-in for the WindMill mediation SDK (ad host, not served): a reward video request.
package com.windmill.sdk.reward;

import java.util.HashMap;
import java.util.Map;

public class WMRewardAdRequest {
    final String placementId;
    final int userId;
    final Map<String, Object> options;

    public WMRewardAdRequest(String placementId, int userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options != null ? options : new HashMap<String, Object>();
    }
}
