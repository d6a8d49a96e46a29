/*
 * Loads and shows a DMAdSdk interaction template ad for the WindMill interstitial adapter. loadAd
 * requests the ad, stores the returned DMTemplateAd, attaches a listener and starts rendering.
 * Load success, and in bidding mode a bid price, is reported only from onRenderSuccess. showAd,
 * isReady, notifyBiddingResult and destroyAd all act on the stored templateAd, so they do nothing
 * useful until a load has delivered an ad. Close, click and exposure events are forwarded through
 * the base class's video-named callbacks.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomInterstitialAdapter;
import com.windmill.sdk.models.BidPrice;
import com.lanmevik.media.utils.PandaLog;

import java.util.HashMap;
import java.util.Map;

public class DomobAdCustomInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * Written only in onSuccess; each later successful load replaces it.
     */
    private DMTemplateAd templateAd;

    @Override
    public void loadAd(Context context, Map<String, Object> localMap, final Map<String, Object> map) {
        try {
            // A non-String placementId throws ClassCastException, which the catch at the end turns
            // into a load failure.
            String placementID = (String) map.get("placementId");
            PandaLog.e("多梦==差评模板");

            DMAdConfig adConfig = new DMAdConfig()
                    .setInteractionAdClickCloseDialog(true)
                    .setCodeId(placementID);

            //加载插屏广告
            DMAdSdk.getInstance().loadInteractionAdTemplate(context, adConfig, new DMLoadTemplateAdListener() {

                @Override
                public void onFailed(int code, String msg) {
                    PandaLog.e("多梦==onFailed" + code + "=====" + msg);
                    DomobAdCustomInterstitialAdapter.this.callLoadFail(new WMAdapterError(code, msg));
                }

                @Override
                public void onSuccess(DMTemplateAd dmTemplateAd) {
                    // A null ad on success is still reported as a failure, so the mediation layer
                    // always gets an answer.
                    if (dmTemplateAd == null) {
                        DomobAdCustomInterstitialAdapter.this.callLoadFail(new WMAdapterError(111111, "广告数据为空"));
                        return;
                    }
                    // Stored before rendering so that onRenderSuccess, showAd and isReady all see
                    // this instance.
                    DomobAdCustomInterstitialAdapter.this.templateAd = dmTemplateAd;
                    //设置监听
                    DomobAdCustomInterstitialAdapter.this.templateAd.setTemplateAdListener(new DMTemplateAd.AdInteractionListener() {

                        //广告消失回调
                        @Override
                        public void onAdClose() {
                            PandaLog.e("多梦==插屏广告->关闭");
                            // The interstitial base class exposes video-named callbacks, so close,
                            // click and exposure are forwarded through them.
                            DomobAdCustomInterstitialAdapter.this.callVideoAdClosed();
                        }

                        //点击广告回调
                        @Override
                        public void onAdClick() {
                            PandaLog.e("多梦==插屏广告->被点击");
                            DomobAdCustomInterstitialAdapter.this.callVideoAdClick();
                        }

                        //广告曝光回调
                        @Override
                        public void onAdShow() {
                            PandaLog.e("多梦==插屏广告->曝光");
                            DomobAdCustomInterstitialAdapter.this.callVideoAdShow();
                        }

                        //广告渲染成功回调
                        @Override
                        public void onRenderSuccess() {
                            // A render success on an ad that is not ready is reported as a load
                            // failure.
                            if (DomobAdCustomInterstitialAdapter.this.templateAd.isReady()) {
                                // The long price is sent as its decimal string; for example, 350
                                // becomes "350".
                                long bidPrice = DomobAdCustomInterstitialAdapter.this.templateAd.getBidPrice();
                                // Only bidding type 1 reports a price before callLoadSuccess;
                                // other types get the load success alone.
                                if (getBiddingType() == 1) {
                                    callLoadBiddingSuccess(new BidPrice(String.valueOf(bidPrice)));
                                }
                                DomobAdCustomInterstitialAdapter.this.callLoadSuccess();
                            } else {
                                DomobAdCustomInterstitialAdapter.this.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ad unready"));
                            }
                        }

                        //广告渲染失败回调
                        @Override
                        public void onRenderFail(int code, String msg) {
                            PandaLog.e("多梦==onRenderFail__" + code + "___" + msg);
                            DomobAdCustomInterstitialAdapter.this.callLoadFail(new WMAdapterError(code, msg));
                        }
                    });
                    //使用渲染能力开始渲染
                    dmTemplateAd.startRender();

                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while loadAd itself runs, such as the cast or the config
            // building.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    /**
     * 插屏广告展示。
     */
    @Override
    public void showAd(final Activity activity, HashMap<String, String> map, Map<String, Object> map1) {
        try {
            // Shows only when an ad is stored and still reports ready; otherwise the play-error
            // callback fires with "ad unready".
            if (DomobAdCustomInterstitialAdapter.this.templateAd != null && DomobAdCustomInterstitialAdapter.this.templateAd.isReady()) {
                DomobAdCustomInterstitialAdapter.this.templateAd.showInteractionAd(activity);
            } else {
                PandaLog.e("多梦==222");
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad unready"));//播放失败回调
            }
        } catch (Throwable e) {
            PandaLog.e("多梦==3333");
            // Any Throwable from showing is reported as a play error whose message is prefixed
            // with "Error ".
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "Error " + e.getMessage()));
        }
    }


    @Override
    public boolean isReady() {
        if (templateAd != null) {
            return templateAd.isReady();
        } else {
            return false;
        }
    }


    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> biddingResultData) {
        if (templateAd != null) {
            if (isWin) {
                // The price string is parsed as a double, then truncated toward zero; for example,
                // "12.9" gives 12. A null or non-numeric price throws out of this method.
                templateAd.biddingSuccess(new Double(price).intValue());
            } else {
                // Every lost auction is reported with BUY_THROUGH_OTHER_CHANNEL as the reason.
                templateAd.biddingFailed(new Double(price).intValue(), DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }


    @Override
    public void destroyAd() {
        if (templateAd != null) {
            // Destroys the SDK ad but leaves the field set, so isReady defers to the destroyed
            // ad's own isReady.
            templateAd.destroy();
        }

    }
}
