// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): what a shown ad reports.
package com.welbetia.sdk.api.natives;

import com.welbetia.sdk.api.AdError;

public interface HXNativeAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdShowError(AdError error);
}
