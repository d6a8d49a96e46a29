// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): what a shown reward video reports.
package com.welbetia.sdk.api.rewardvideo;

import com.welbetia.sdk.api.AdError;

public interface HXRewardVideoAdInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdShowError(AdError error);

    void onUserRewarded();

    void onVideoAdPlayStart();

    void onVideoAdPlayEnd();

    void onVideoAdPlayError(AdError error);
}
