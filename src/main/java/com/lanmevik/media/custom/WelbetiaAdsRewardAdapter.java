/*
 * Loads and shows a muted Welbetia reward video for WindMill. loadAd creates the HXRewardVideoAd
 * with a load listener and starts loading. On success the field is replaced by the ad the SDK
 * returns, and a bid price is reported when getBiddingType() returns 1. showAd attaches the
 * interaction listener just before showing; it maps show, click, close, reward, playback end and
 * errors to WindMill's video callbacks, while isReady, notifyBiddingResult and destroyAd all use
 * the same field.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;

import com.welbetia.sdk.api.AdError;
import com.welbetia.sdk.api.rewardvideo.HXRewardVideoAd;
import com.welbetia.sdk.api.rewardvideo.HXRewardVideoAdInteractionListener;
import com.welbetia.sdk.api.rewardvideo.HXRewardVideoAdListener;
import com.welbetia.sdk.api.rewardvideo.HXRewardVideoAdRequest;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapts the Welbetia reward video to WindMill. The ad is requested muted, and the interaction
 * listener is attached only when the ad is shown.
 */
public class WelbetiaAdsRewardAdapter extends WMCustomRewardAdapter {
    /**
     * Holds the object made in loadAd until a successful load replaces it with the SDK-supplied
     * ad; every later call uses whichever object is current.
     */
    private HXRewardVideoAd rewardVideoAd;

    @Override
    public void destroyAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            String placementId = (String) serverExtra.get("placementId");

            HXRewardVideoAdRequest adRequest = new HXRewardVideoAdRequest.Builder()
                    .setSlotId(placementId)
                    .setMute(true)
                    .build();

            rewardVideoAd = new HXRewardVideoAd(context, adRequest, new HXRewardVideoAdListener() {
                @Override
                public void onAdLoadSuccess(HXRewardVideoAd ad) {
                    // A success callback with a null ad becomes a load failure with the fixed code
                    // 111111, and the field keeps the object made in loadAd.
                    if (ad != null) {
                        rewardVideoAd = ad;
                        if (getBiddingType() == 1) {
                            // The int cast truncates the eCPM, so 20.9 is bid as "20".
                            callLoadBiddingSuccess(new BidPrice(String.valueOf((int) rewardVideoAd.getECPM())));
                        }
                        callLoadSuccess();
                    } else {
                        callLoadFail(new WMAdapterError(111111, "广告无填充"));
                    }
                }

                @Override
                public void onAdLoadError(AdError error) {
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMsg()));
                }
            });
            rewardVideoAd.loadAd();
        } catch (Exception e) {
            // Exceptions from reading placementId or building the ad become a load failure with
            // the adapter-load code and the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String biddingPrice, Map<String, Object> map) {
        if (rewardVideoAd != null) {
            if (win) {
                // The price is parsed as a double and truncated, so "30.5" is passed as 30;
                // nothing is reported if no ad exists.
                rewardVideoAd.win(Double.valueOf(biddingPrice).intValue());
            } else {
                rewardVideoAd.loss(Double.valueOf(biddingPrice).intValue());
            }
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> localExtra, Map<String, Object> serverExtra) {
        try {
            // The listener is attached only when the ad is ready, so WindMill hears events only
            // for ads shown through this method; a show before load reports a play error instead.
            if (null != rewardVideoAd && rewardVideoAd.isReady()) {
                // A new listener object is set on each showAd call.
                rewardVideoAd.setInteractionListener(new HXRewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callVideoAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        callVideoAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        callVideoAdClosed();
                    }

                    @Override
                    public void onUserRewarded() {
                        // The reward is always reported as granted; no amount or name is passed.
                        callVideoAdReward(true);
                    }

                    // Playback start has no WindMill mapping; the show itself is reported through
                    // onAdShow.
                    @Override
                    public void onVideoAdPlayStart() {

                    }

                    @Override
                    public void onVideoAdPlayError(AdError adError) {
                        callVideoAdPlayError(new WMAdapterError(adError.getCode(), adError.getMsg()));
                    }

                    @Override
                    public void onVideoAdPlayEnd() {
                        callVideoAdPlayComplete();
                    }

                    @Override
                    public void onAdShowError(AdError adError) {
                        // Show errors and playback errors both go to callVideoAdPlayError with the
                        // SDK's code and message.
                        callVideoAdPlayError(new WMAdapterError(adError.getCode(), adError.getMsg()));
                    }
                });
                rewardVideoAd.showAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad is not ready"));
            }
        } catch (Exception e) {
            // An exception during show is reported through the play-error callback with the
            // adapter-play code.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public boolean isReady() {
        // False until loadAd has created the ad and the SDK reports it ready.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }
}
