package com.vungle.warren;

import com.vungle.warren.error.VungleException;

// Stand-in for the Vungle 6.x SDK's play callback (ad service, not rebuilt).
public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void onAdClick(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdRewarded(String placementId);

    void onAdViewed(String placementId);

    void onError(String placementId, VungleException exception);
}
