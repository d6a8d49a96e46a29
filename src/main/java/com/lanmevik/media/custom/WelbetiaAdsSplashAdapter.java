/*
 * Loads a Welbetia splash ad for a WindMill slot and shows it later in the container passed to
 * showAd. loadAd builds a muted request and registers the adapter as the load listener. On
 * success, onAdLoadSuccess stores the delivered ad, may report a bid price, wires the SDK display
 * events to WindMill splash callbacks, and reports load success. Bidding results and showAd work
 * only on the stored ad.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.welbetia.sdk.api.AdError;
import com.welbetia.sdk.api.splash.HXSplashAd;
import com.welbetia.sdk.api.splash.HXSplashAdInteractionListener;
import com.welbetia.sdk.api.splash.HXSplashAdListener;
import com.welbetia.sdk.api.splash.HXSplashAdRequest;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;
import com.lanmevik.media.utils.PandaLog;

import java.util.Map;

/**
 * Bridges Welbetia splash ads into the WindMill custom splash flow. The adapter is also the load
 * listener for the ad it creates.
 */
public class WelbetiaAdsSplashAdapter extends WMCustomSplashAdapter implements HXSplashAdListener {

    /**
     * Set in loadAd to the ad being requested, then replaced in onAdLoadSuccess by the instance
     * the SDK delivers. isReady, showAd and notifyBiddingResult all act on it and do nothing
     * useful while it is null.
     */
    private HXSplashAd splashAd;

    @Override
    public void destroyAd() {

    }

    @Override
    public boolean isReady() {
        return splashAd != null && splashAd.isReady();
    }

    @Override
    public void loadAd(Context activity, ViewGroup container, Map<String, Object> local, Map<String, Object> serverExtra) {
        try {
            // Only a null context is rejected up front. The method returns after reporting, so no
            // request is built.
            if (activity == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }
            // A missing key passes a null slot id to the builder. A null serverExtra map throws
            // here and lands in the catch below as a load failure.
            String slotId = (String) serverExtra.get("placementId");
            PandaLog.e("欢笑loadAd" + slotId);;
            HXSplashAdRequest request = new HXSplashAdRequest.Builder()
                    .setSlotId(slotId)
                    .setMute(true)
                    .build();
            // Passing this makes the adapter the load listener, so the result arrives in
            // onAdLoadError or onAdLoadSuccess below.
            splashAd = new HXSplashAd(activity, request, this);
            splashAd.loadAd();
        } catch (Exception e) {
            PandaLog.e("欢笑loadAd1" + e.getMessage());;
            e.printStackTrace();
            // Any exception while building or starting the request is reported as a load failure
            // carrying its message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWinBid, String winPrice, Map<String, Object> local) {
        if (splashAd != null) {
            if (isWinBid) {
                // The price string is parsed as a double and truncated, so "12.8" becomes 12. A
                // string that is not a number throws NumberFormatException out of this method.
                splashAd.win(Double.valueOf(winPrice).intValue());
            } else {
                splashAd.loss(Double.valueOf(winPrice).intValue());
            }
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> map) {
        try {
            if (splashAd != null) {
                // Shows into the container passed here, not the one given to loadAd. The activity
                // and map are not used.
                splashAd.showAd(container);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "splashAd is null"));
            }
        } catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }


    //回调
    @Override
    public void onAdLoadError(AdError adError) {
        PandaLog.e("欢笑onAdLoadError" + adError.toString());;
        // The SDK's own code and message are forwarded unchanged.
        callLoadFail(new WMAdapterError(adError.getCode(), adError.getMsg()));

    }

    @Override
    public void onAdLoadSuccess(HXSplashAd ad) {
        PandaLog.e("欢笑onAdLoadSuccess");;
        if (ad != null) {
            // The ad handed to the callback replaces the one created in loadAd.
            splashAd = ad;
            // A bid price is reported only when getBiddingType() returns 1, and it is reported
            // before callLoadSuccess below. The cast to int drops any fraction, so 35.9 is sent as
            // "35".
            if (getBiddingType() == 1) {
                callLoadBiddingSuccess(new BidPrice(String.valueOf((int) ad.getECPM())));
            }
            // Each SDK display event is forwarded one-to-one to the matching WindMill splash
            // callback. The listener is attached before callLoadSuccess.
            splashAd.setInteractionListener(new HXSplashAdInteractionListener() {
                @Override
                public void onAdClick() {
                    callSplashAdClick();
                }

                @Override
                public void onAdClose() {
                    callSplashAdClosed();
                }

                @Override
                public void onAdShow() {
                    callSplashAdShow();
                }

                @Override
                public void onAdShowError(AdError adError) {
                    callSplashAdShowError(new WMAdapterError(adError.getCode(), adError.getMsg()));
                }

                @Override
                public void onAdSkip() {
                    callSplashAdSkipped();
                }
            });
            callLoadSuccess();
        } else {
            // A null ad is reported as a load failure with a fixed code.
            callLoadFail(new WMAdapterError(111111, "广告无填充"));
        }

    }

}
