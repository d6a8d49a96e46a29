/*
 * Loads and shows a muted Welbetia interstitial through WindMill's interstitial adapter contract.
 * loadAd builds the request from placementId, creates the HXInterstitialAd, attaches an
 * interaction listener and starts loading. Load results go to callLoadSuccess or callLoadFail,
 * with a bid price sent first when getBiddingType() returns 1. Show, click and close events reach
 * WindMill through its video callbacks, and showAd checks readiness before showing.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;

import com.welbetia.sdk.api.AdError;
import com.welbetia.sdk.api.interstitial.HXInterstitialAd;
import com.welbetia.sdk.api.interstitial.HXInterstitialAdInteractionListener;
import com.welbetia.sdk.api.interstitial.HXInterstitialAdListener;
import com.welbetia.sdk.api.interstitial.HXInterstitialAdRequest;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts the Welbetia interstitial to WindMill. The ad is requested muted, and its events are
 * reported through the video callbacks.
 */
public class WelbetiaAdsInterstitialAdapter extends WMCustomInterstitialAdapter {
    /**
     * Created by loadAd and read by the callbacks, showAd, isReady and notifyBiddingResult;
     * destroyAd leaves it untouched.
     */
    private HXInterstitialAd hxInterstitialAd;

    @Override
    public void destroyAd() {

    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");

            HXInterstitialAdRequest adRequest = new HXInterstitialAdRequest.Builder()
                    .setSlotId(placementId)
                    .setMute(true)
                    .build();

            // The callback reads the field rather than its ad argument; the field is already
            // assigned because loadAd runs only after construction returns.
            hxInterstitialAd = new HXInterstitialAd(context, adRequest, new HXInterstitialAdListener() {
                @Override
                public void onAdLoadSuccess(HXInterstitialAd ad) {
                    if (getBiddingType() == 1) {
                        // The eCPM is cast to int before it becomes the bid string, so 15.7 is
                        // reported as "15".
                        callLoadBiddingSuccess(new BidPrice(String.valueOf((int) hxInterstitialAd.getECPM())));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onAdLoadError(AdError error) {
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMsg()));
                }
            });

            hxInterstitialAd.setInteractionListener(new HXInterstitialAdInteractionListener() {
                @Override
                public void onAdShow() {
                    callVideoAdShow();
                }

                @Override
                public void onAdClick() {
                    callVideoAdClick();
                }

                @Override
                public void onAdShowError(AdError adError) {
                    // A show error is reported through the play-error callback.
                    callVideoAdPlayError(new WMAdapterError(adError.getCode(), adError.getMsg()));
                }

                @Override
                public void onAdClose() {
                    callVideoAdClosed();
                }
            });
            hxInterstitialAd.loadAd();
        } catch (Exception e) {
            // A missing serverExtra or a non-String placementId throws inside the try and is
            // reported here as a load failure with the adapter-load code.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String biddingPrice, Map<String, Object> map) {
        if (hxInterstitialAd != null) {
            if (win) {
                // The price string is parsed as a double and truncated, so "9.99" gives 9; nothing
                // is reported if the ad was never created.
                hxInterstitialAd.win(Double.valueOf(biddingPrice).intValue());
            } else {
                hxInterstitialAd.loss(Double.valueOf(biddingPrice).intValue());
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        try {
            // Showing before a load finishes, or while the SDK reports not ready, sends a play
            // error instead of calling showAd.
            if (null != hxInterstitialAd && hxInterstitialAd.isReady()) {
                hxInterstitialAd.showAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad unready"));
            }
        } catch (Throwable e) { // 捕获可能的异常
            // Throwable is caught, so errors as well as exceptions from showAd become a play error
            // whose message is prefixed with "Error ".
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "Error " + e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return hxInterstitialAd != null && hxInterstitialAd.isReady();
    }
}
