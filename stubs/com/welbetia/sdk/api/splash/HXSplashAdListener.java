// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): load result.
package com.welbetia.sdk.api.splash;

import com.welbetia.sdk.api.HXSdk;

public interface HXSplashAdListener extends HXSdk.ErrorCallback {
    void onAdLoadSuccess(HXSplashAd ad);
}
