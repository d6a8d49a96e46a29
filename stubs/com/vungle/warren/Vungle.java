package com.vungle.warren;

import com.vungle.warren.error.VungleException;

// Stand-in for the Vungle 6.x SDK (ad service, not rebuilt): it has no ad to load or play.
public class Vungle {
    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        callback.onError(placementId, new VungleException("no ad"));
    }

    public static void playAd(String placementId, Object adConfig, PlayAdCallback callback) {
        callback.onError(placementId, new VungleException("no ad to play"));
    }
}
