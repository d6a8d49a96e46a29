// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): load result.
package com.welbetia.sdk.api.interstitial;

import com.welbetia.sdk.api.HXSdk;

public interface HXInterstitialAdListener extends HXSdk.ErrorCallback {
    void onAdLoadSuccess(HXInterstitialAd ad);
}
