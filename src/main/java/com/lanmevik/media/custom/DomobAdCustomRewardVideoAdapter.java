/*
 * Connects a Domob rewarded-video template ad to the WindMill custom adapter contract. loadAd
 * requests the ad. The SDK's render-success callback stores it in templateAd and renderedAd,
 * reports the bid price when bidding is on, attaches the playback callbacks and then reports load
 * success. showAd, isReady and notifyBiddingResult act only through templateAd, which the close,
 * skip and completion callbacks clear, while destroyAd releases renderedAd. Each SDK playback
 * event is forwarded to the matching WindMill call.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomRewardAdapter;
import com.windmill.sdk.models.BidPrice;
import com.lanmevik.media.utils.PandaLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Des 自定义多盟激励视频广告
 */
public class DomobAdCustomRewardVideoAdapter extends WMCustomRewardAdapter {
    /**
     * Holds the ad that can still be shown or given a bidding result. It is null before a render
     * succeeds and becomes null again after the ad closes, is skipped or finishes playing.
     */
    private DMTemplateAd templateAd ;
    /**
     * The last rendered ad, kept until destroyAd so it can be released after templateAd is cleared.
     */
    private DMTemplateAd renderedAd ;
    /**
     * Works on renderedAd because templateAd may already be null after playback; clearing the
     * field makes a second call do nothing.
     */
    @Override
    public void destroyAd() {
        if(null != renderedAd){
            renderedAd.destroy();
            renderedAd = null;
        }
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A null serverExtra or a non-String placement id throws here, and the catch below
            // turns it into a load failure.
            final String placementId = (String) serverExtra.get("placementId");

            DMAdConfig dmAdConfig = new DMAdConfig().setCodeId(placementId);

            DMAdSdk.getInstance().loadRewardVideoAdTemplate(context, dmAdConfig, new DMRewardAdListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd dmTemplateAd) {

                }

                @Override
                public void onLoadFail(int errorCode,String errorMsg) {
                    callLoadFail(new WMAdapterError(errorCode,errorMsg));
                }

                @Override
                public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
                    // A null rendered ad is turned into a load failure with code 111111, and
                    // nothing is stored.
                    if(null == dmTemplateAd){
                        callLoadFail(new WMAdapterError(111111,"广告数据为空"));
                        return;
                    }
                    templateAd = dmTemplateAd ;
                    renderedAd = dmTemplateAd ;
                    long price = dmTemplateAd.getBidPrice();
                    // The price is reported only when getBiddingType returns 1, with the long sent
                    // as its decimal string, so 350 becomes "350".
                    if (getBiddingType() == 1) {
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                    }
                    dmTemplateAd.setRewardAdListener(new DMTemplateAd.RewardAdListener() {
                        @Override
                        public void onAdShow() {
                            PandaLog.e("多梦==" + "曝光");
                            callVideoAdShow();
                        }

                        @Override
                        public void onAdClick() {
                            PandaLog.e("多梦==" + "被点击");
                            callVideoAdClick();
                        }

                        @Override
                        public void onAdClose() {
                            PandaLog.e("多梦==" + "广告关闭");
                            templateAd = null;
                            callVideoAdClosed();
                        }

                        @Override
                        public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo) {
                            PandaLog.e("多梦==" + "奖励是否允许发放: " + rewardValid + " ," + "奖励类型: " + rewardType);
                            // rewardValid is passed through unchanged, so a reward the SDK marks
                            // invalid is still reported, with false.
                            callVideoAdReward(rewardValid);
                        }

                        @Override
                        public void onSkipVideo() {
                            PandaLog.e("多梦==" + "广告未播放完跳过");
                            // Skipping clears templateAd without reporting a close in this
                            // callback, so isReady turns false from here.
                            templateAd = null;
                        }

                        @Override
                        public void onVideoComplete() {
                            PandaLog.e("多梦==" + "广告素材播放完成，视频未跳过，完整的播放了");
                            callVideoAdPlayComplete();
                            templateAd = null;
                        }

                        @Override
                        public void onVideoError() {
                            // A play error leaves templateAd set, so readiness then rests on the
                            // SDK's own isReady.
                            callVideoAdPlayError(new WMAdapterError(11111,"播放失败"));
                        }
                    });
                    // Load success is reported only after the listener is attached and after any
                    // bid price.
                    callLoadSuccess();
                }

                @Override
                public void onRenderFail(int errorCode,String errorMsg) {
                    callLoadFail(new WMAdapterError(errorCode,errorMsg));
                }
            });

        } catch (Exception e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String price, Map<String, Object> localExtra) {
        // Once templateAd is cleared, for example after the ad closed, the bidding result is
        // dropped. Otherwise the price string is read as a double and truncated, so "12.9" is sent
        // as 12, and a non-numeric string makes Double.valueOf throw.
        if (null != templateAd) {
            if (win) {
                templateAd.biddingSuccess(Double.valueOf(price).intValue());
            } else {
                templateAd.biddingFailed(Double.valueOf(price).intValue(), DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }

        }

    }


    @Override
    public void showAd(Activity activity, HashMap<String, String> requestInfo, Map<String, Object> localExtra) {
        try {
            // When no ad is ready nothing is shown and a play error is reported.
            if (null != templateAd && templateAd.isReady()) {
                templateAd.showRewardVideoAd(activity);
            } else {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad is not ready"));
            }
        } catch (Exception e) {
            // Any exception from showing becomes a play error with code 11111 and the exception's
            // message.
            callVideoAdPlayError(new WMAdapterError(11111, e.getMessage()));
        }


    }

    @Override
    public boolean isReady() {
        // Needs both a stored ad and the SDK's own readiness.
        return null != templateAd && templateAd.isReady();
    }
}
