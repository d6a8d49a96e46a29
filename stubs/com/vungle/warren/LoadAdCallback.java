package com.vungle.warren;

import com.vungle.warren.error.VungleException;

// Stand-in for the Vungle 6.x SDK's load callback (ad service, not rebuilt).
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
