/*
 * Adapts a ValnoLix rewarded video to the WindMill custom reward contract. loadAd builds a slot
 * from placementId, creates a ValnoLixRewardVideoAd and forwards its listener events to the
 * corresponding WindMill video callbacks, including reward, completion and skip. The ad data
 * delivered by onAdLoaded drives bid price reporting and the win or loss notices. showAd needs
 * both the ad and that data, while isReady also asks the ad whether it is still valid.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;

import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdError;
import com.valnolix.ads.core.modle.IValnoLixBiddingAdData;
import com.valnolix.ads.core.reward.ValnoLixRewardVideoAd;
import com.valnolix.ads.core.reward.ValnoLixRewardVideoAdListener;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.models.BidPrice;
import com.lanmevik.media.utils.PandaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges ValnoLix rewarded video ads into the WindMill custom reward adapter. Ad data is kept for
 * bidding notices and readiness checks.
 */
public class ValnolixAdsRewardAdapter extends WMCustomRewardAdapter {

    /**
     * A new instance is created by each loadAd call. destroyAd releases it.
     */
    private ValnoLixRewardVideoAd rewardVideoAd;
    /**
     * Set only when onAdLoaded receives a non-null ad, and null before that.
     */
    private IValnoLixBiddingAdData rewardAdData;

    @Override
    public void destroyAd() {
        if(null != rewardVideoAd){
            rewardVideoAd.destroy();
        }
    }

    @Override
    public void loadAd(Context context, Map<String, Object> stringObjectMap, Map<String, Object> stringObjectMap1) {
        try{
            // Read from the second map. A non-String value throws ClassCastException, which the
            // catch reports as a load failure.
            String placementId = (String)stringObjectMap1.get("placementId");

            // Only the slot id and ad type are set. No fetch time or size is given, unlike the
            // interstitial and splash slots.
            ValnoLixAdSlot valnoLixAdSlot =new ValnoLixAdSlot.Builder()
                    .setSlotId(placementId)
                    .setAdType(18)
                    .build();



            rewardVideoAd = new ValnoLixRewardVideoAd(context, valnoLixAdSlot, new ValnoLixRewardVideoAdListener() {
                @Override
                public void onAdLoaded(IValnoLixBiddingAdData ad) {
                    PandaLog.e("valnolix==onAdLoaded");
                    // A null ad is ignored: neither load success nor load failure is reported for
                    // it.
                    if(null != ad){
                        rewardAdData = ad;
                        // When getBiddingType() returns 1, the eCPM is truncated to int, so 8.6
                        // bids as "8". The bid result is reported before load success.
                        if (getBiddingType() == 1) {
                            //竞价
                            callLoadBiddingSuccess(new BidPrice(String.valueOf((int)rewardAdData.getEcpm())));
                        }
                        callLoadSuccess();
                    }
                }

                @Override
                public void onNoAd(AdError error) {
                    PandaLog.e("valnolix==adError");
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMessage()));;
                }

                @Override
                public void onAdPresent() {
                    PandaLog.e("valnolix==onAdPresent");
                    callVideoAdShow();
                }

                @Override
                public void onAdClicked() {
                    callVideoAdClick();
                    PandaLog.e("valnolix==onAdClicked");
                }

                @Override
                public void onAdDismissed() {
                    PandaLog.e("valnolix==onAdDismissed");
                    callVideoAdClosed();
                }

                @Override
                public void onVideoRewarded() {
                    PandaLog.e("valnolix==onVideoRewarded");
                    // The reward is always reported as granted. No amount or name from ValnoLix is
                    // passed on.
                    callVideoAdReward(true);
                }

                @Override
                public void onVideoCached() {
                    // Caching is only logged, because load success was already reported in
                    // onAdLoaded.
                    PandaLog.e("valnolix==onVideoCached");
                }

                @Override
                public void onVideoAdComplete() {
                    PandaLog.e("valnolix==onVideoAdComplete");
                    callVideoAdPlayComplete();
                }

                @Override
                public void onShowError(AdError error) {
                    PandaLog.e("valnolix==onShowError");
                    callVideoAdPlayError(new WMAdapterError(error.getCode(), error.getMessage()));
                }

                @Override
                public void onVideoSkipped() {
                    PandaLog.e("valnolix==onVideoSkipped");
                    callVideoAdSkipped();
                }
            });
            // Loading starts after the listener is attached, and the outcome arrives
            // asynchronously through the callbacks.
            rewardVideoAd.loadAd();

        }catch (Exception e){
            // Exceptions from building the slot, constructing the ad or loading become an adapter
            // load error with the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> map) {
        // Notices need loaded data. The price is parsed as a double and truncated, so "20.5"
        // becomes 20, and a non-numeric price throws NumberFormatException to the caller.
        if(null != rewardAdData){
            if(isWin){
                rewardAdData.notifyWin(Double.valueOf(price).intValue());
            }else{
                // Losses always carry PRICE_FILTER and an empty message.
                rewardAdData.notifyLoss(Double.valueOf(price).intValue(), IValnoLixBiddingAdData.LOSS_REASON.PRICE_FILTER, "");
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> stringStringHashMap, Map<String, Object> stringObjectMap) {
        try{
            // When nothing is loaded, this reports a play error instead of showing.
            if(null != rewardVideoAd && null != rewardAdData){
                rewardVideoAd.show(activity);
            }else{
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad is not ready"));
            }
        }catch (Exception e){
            // Exceptions thrown by show are reported as play errors carrying their message.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        if(null != rewardAdData && null != rewardVideoAd){
            // Besides having loaded data, the ValnoLix ad must still report itself valid, so an ad
            // that loaded earlier can stop being ready.
            return rewardVideoAd.isValid();
        }
        return false;
    }
}
