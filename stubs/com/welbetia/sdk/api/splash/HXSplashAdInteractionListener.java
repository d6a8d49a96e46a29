// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): what a shown splash reports.
package com.welbetia.sdk.api.splash;

import com.welbetia.sdk.api.AdError;

public interface HXSplashAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdSkip();

    void onAdShowError(AdError error);
}
