/*
 * Adapts a ValnoLix interstitial to the WindMill custom interstitial contract. loadAd builds a
 * slot from placementId and starts a ValnoLixInterstitialAd, whose listener turns each ValnoLix
 * event into the matching WindMill callback. The bid data arrives later in onAdLoaded and then
 * feeds price reporting and the win or loss notices. isReady and showAd both require that data, so
 * a show is attempted only after a successful load, and the show itself is posted to the
 * activity's decor view.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.interstitial.ValnoLixInterstitialAd;
import com.valnolix.ads.core.interstitial.ValnoLixInterstitialListener;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;
import com.lanmevik.media.utils.PandaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges ValnoLix interstitial ads into the WindMill custom interstitial adapter. interstitialAd is
 * set when loading starts and interstitialAdData only when onAdLoaded arrives; both are needed
 * before showing.
 */
public class ValnolixAdsInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * A new instance is created on each loadAd call. destroyAd releases it but keeps the
     * reference.
     */
    private ValnoLixInterstitialAd interstitialAd;
    /**
     * Null until the first onAdLoaded. It gates isReady, showAd and the bidding notices.
     */
    private IValnoLixBiddingAdData interstitialAdData;


    @Override
    public void destroyAd() {
        if(null != interstitialAd){
            interstitialAd.destroy();
        }
    }

    @Override
    public void loadAd(Context context, Map<String, Object> stringObjectMap, Map<String, Object> stringObjectMap1) {
        try{
            // The placement id is read from the second map. A missing key gives null, and a
            // non-String value throws ClassCastException, which the catch below reports as a load
            // failure.
            String placementId = (String)stringObjectMap1.get("placementId");

            ValnoLixAdSlot valnoLixAdSlot =new ValnoLixAdSlot.Builder()
                    .setSlotId(placementId)
                    .setAdType(2)
                    .setFetchTime(5000)
                    .build();

            interstitialAd = new ValnoLixInterstitialAd(context, valnoLixAdSlot, new ValnoLixInterstitialListener() {
                @Override
                public void onAdLoaded(IValnoLixBiddingAdData ad) {
                    PandaLog.e("valnolix==onAdLoaded");
                    interstitialAdData = ad;
                    // When getBiddingType() returns 1, the eCPM is truncated to int before the bid
                    // price is built. For example, 12.8 becomes BidPrice "12", and the bid success
                    // is sent ahead of callLoadSuccess.
                    if (getBiddingType() == 1) {
                        //竞价
                        callLoadBiddingSuccess(new BidPrice(String.valueOf((int)interstitialAdData.getEcpm())));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onNoAd(AdError error) {
                    PandaLog.e("valnolix==onNoAd"+error.getCode()+"====="+error.getMessage());
                    // The ValnoLix error code and message are passed unchanged into the WindMill
                    // error.
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMessage()));;
                }

                @Override
                public void onAdPresent() {
                    PandaLog.e("valnolix==onAdPresent");
                    callVideoAdShow();
                }

                @Override
                public void onAdClicked() {
                    PandaLog.e("valnolix==onAdClicked");
                    callVideoAdClick();
                }

                @Override
                public void onAdDismissed() {
                    PandaLog.e("valnolix==onAdDismissed");
                    callVideoAdClosed();
                }

                @Override
                public void onShowError(AdError error) {
                    PandaLog.e("valnolix==onShowError");
                    callVideoAdPlayError(new WMAdapterError(error.getCode(), error.getMessage()));
                }
            });
            // Loading starts only after the listener is attached. Results come back through the
            // callbacks above, not from this call.
            interstitialAd.loadAd();

        }catch (Exception e){
            // Any exception from building the slot, constructing the ad or calling loadAd is
            // reported as an adapter load error carrying the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> map) {
        // Notices are dropped when nothing has loaded. The price string is parsed as a double and
        // truncated, so "35.9" is sent as 35, and a non-numeric string throws
        // NumberFormatException out of this method.
        if(null != interstitialAdData){
            if(isWin){
                interstitialAdData.notifyWin(Double.valueOf(price).intValue());
            }else{
                // Every loss is reported with the PRICE_FILTER reason and an empty message,
                // whatever the map holds.
                interstitialAdData.notifyLoss(Double.valueOf(price).intValue(), IValnoLixBiddingAdData.LOSS_REASON.PRICE_FILTER, "");
            }
        }
    }

    @Override
    public void showAd(final Activity activity, HashMap<String, String> stringStringHashMap, Map<String, Object> stringObjectMap) {
        try {
            if (interstitialAd != null && interstitialAdData != null) {
                // post runs the Runnable later on the UI thread, so exceptions thrown inside run()
                // fall outside this try block.
                activity.getWindow().getDecorView().post(
                        new Runnable() {
                            @Override
                            public void run() {
                                View decorView = activity.getWindow().getDecorView();
                                // A null window token means the activity window is not attached,
                                // so there is nothing to show over. That case is reported as a
                                // play error rather than calling show.
                                if (decorView != null && decorView.getWindowToken() != null) {
                                    interstitialAd.show(activity);
                                } else {
                                    callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad unready"));
                                }

                            }
                        }
                );
            } else {
                PandaLog.e("valnolix==222");
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad unready"));
            }
        } catch (Throwable e) {
            // This catches failures while posting, such as a null activity or window, and reports
            // them as play errors.
            PandaLog.e("valnolix==3333");
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "Error " + e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        // Ready as soon as a load has delivered ad data. The ValnoLix ad is not asked whether it
        // is still valid.
        return (interstitialAd != null && interstitialAdData != null);
    }
}
