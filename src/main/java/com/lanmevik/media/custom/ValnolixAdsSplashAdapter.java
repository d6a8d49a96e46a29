/*
 * Adapts a ValnoLix splash ad to the WindMill custom splash contract. loadAd rejects a null
 * context, builds a sized slot from the server-side placementId and starts a ValnoLixSplashAd. Its
 * listener forwards load, click, close, present and show-error events to the WindMill splash
 * callbacks. Bid data from onAdLoaded serves only price reporting and the win or loss notices.
 * Readiness and showing rely on the ad's own isValid, and showAd renders the ad into the container
 * passed at show time.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import com.valnolix.ads.core.splash.ValnoLixSplashAd;
import com.valnolix.ads.core.splash.ValnoLixSplashListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.Map;

/**
 * Bridges ValnoLix splash ads into the WindMill custom splash adapter. The ad is shown inside the
 * container passed to showAd.
 */
public class ValnolixAdsSplashAdapter extends WMCustomSplashAdapter {


    /**
     * Created by loadAd and replaced on each later call. destroyAd releases it.
     */
    private ValnoLixSplashAd splashAd;
    /**
     * Set by onAdLoaded and used only by the bidding paths, not by isReady or showAd.
     */
    private IValnoLixBiddingAdData mBiddingAdData;

    @Override
    public void destroyAd() {
        if(null != splashAd){
            splashAd.destroy();
        }
    }

    @Override
    public void loadAd(Context activity, ViewGroup viewGroup, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try{
            // A null context fails the load immediately, and no ad object is created.
            if(null == activity){
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),"activity is null"));
                return;
            }

            String placementId = (String)serverExtra.get("placementId");
            // The slot requests width 1080 and height 1920, and the placement id comes from
            // serverExtra.
            ValnoLixAdSlot valnoLixAdSlot =new ValnoLixAdSlot.Builder()
                    .setSlotId(placementId)
                    .setAdType(5)
                    .setHeight(1920)
                    .setWidth(1080)
                    .setFetchTime(5000)
                    .build();
            // The context given to loadAd is passed straight to the ad constructor.
            splashAd= new ValnoLixSplashAd(activity, valnoLixAdSlot, new ValnoLixSplashListener() {
                @Override
                public void onAdLoaded(IValnoLixBiddingAdData ad) {
                    mBiddingAdData = ad;
                    // When getBiddingType() returns 1, the eCPM is truncated, so 15.4 bids as
                    // "15". This happens before load success is reported.
                    if (getBiddingType() == 1) {
                        //竞价
                        callLoadBiddingSuccess(new BidPrice(String.valueOf((int)mBiddingAdData.getEcpm())));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onNoAd(AdError error) {
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMessage()));
                }


                @Override
                public void onAdClicked() {
                    callSplashAdClick();
                }

                @Override
                public void onAdDismissed() {
                    callSplashAdClosed();

                }

                @Override
                public void onAdPresent() {
                    callSplashAdShow();
                }

                @Override
                public void onShowError(AdError error) {
                    // ValnoLix show errors keep their code and message and go to the splash
                    // show-error callback.
                    callSplashAdShowError(new WMAdapterError(error.getCode(), error.getMessage()));
                }
            });
            splashAd.loadAd();
        }catch (Exception e) {
            // The stack trace is printed first, then the exception message is reported as an
            // adapter load error.
            e.printStackTrace();
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> map) {
        // Notices need loaded bid data. The price is parsed as a double and truncated, so "9.99"
        // becomes 9, and a non-numeric price throws NumberFormatException.
        if(null != mBiddingAdData){
            if(isWin){
               mBiddingAdData.notifyWin(Double.valueOf(price).intValue());
            }else{
                // Losses always use PRICE_FILTER with an empty message.
                mBiddingAdData.notifyLoss(Double.valueOf(price).intValue(), IValnoLixBiddingAdData.LOSS_REASON.PRICE_FILTER, "");
            }
        }
    }

    @Override
    public void showAd(Activity activity, ViewGroup viewGroup, Map<String, Object> map) {
        try{
            // If loadAd never created splashAd, the resulting NullPointerException is caught below
            // and reported as a show error. An invalid ad is also reported as a show error.
            if(splashAd.isValid()){
                splashAd.show(viewGroup);
            }else{
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),"splash ad is not valid"));
            }
        }catch (Exception e) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        // Readiness requires both the ad object and its own validity. The bid data is not
        // consulted.
        return null != splashAd && splashAd.isValid();
    }
}
