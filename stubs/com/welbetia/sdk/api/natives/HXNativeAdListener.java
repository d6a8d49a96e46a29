// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): load result.
package com.welbetia.sdk.api.natives;

import com.welbetia.sdk.api.HXSdk;

import java.util.List;

public interface HXNativeAdListener extends HXSdk.ErrorCallback {
    void onAdLoadSuccess(List<HXNativeAdResponse> ad);
}
