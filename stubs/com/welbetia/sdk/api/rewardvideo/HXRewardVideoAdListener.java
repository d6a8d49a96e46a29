// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): load result.
package com.welbetia.sdk.api.rewardvideo;

import com.welbetia.sdk.api.HXSdk;

public interface HXRewardVideoAdListener extends HXSdk.ErrorCallback {
    void onAdLoadSuccess(HXRewardVideoAd ad);
}
