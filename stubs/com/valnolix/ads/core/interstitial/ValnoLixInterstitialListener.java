// Stand-in for the ValnoLix ad SDK (ad service, not served): what an ad reports.
package com.valnolix.ads.core.interstitial;

import com.valnolix.ads.core.ValnoLixAdSdk;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;

public interface ValnoLixInterstitialListener extends ValnoLixAdSdk.NoAdListener {
    void onAdLoaded(IValnoLixBiddingAdData ad);

    void onAdPresent();

    void onAdClicked();

    void onAdDismissed();

    void onShowError(AdError error);
}
