/*
 * Connects a Domob splash template ad to the WindMill custom splash adapter contract. loadAd
 * checks the context and requests the ad, and the SDK's load callback then starts rendering. The
 * render-success callback stores the ad in templateAd, reports the bid price when bidding is on,
 * attaches the show, click and close callbacks and reports load success. showAd, isReady,
 * notifyBiddingResult and destroyAd all act on that one stored ad, which no callback here clears.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomSplashAdapter;
import com.windmill.sdk.models.BidPrice;
import com.lanmevik.media.utils.PandaLog;

import java.util.Map;

/**
 * @Des 自定义多盟开屏广告
 */
public class DomobAdCustomSplashAdapter extends WMCustomSplashAdapter {
    /**
     * Set only when a render succeeds. Nothing here resets it, and destroyAd releases the ad
     * without clearing the field.
     */
    private DMTemplateAd templateAd;

    @Override
    public void destroyAd() {
        if (null != templateAd) {
            templateAd.destroy();
        }
    }

    @Override
    public void loadAd(Context context, ViewGroup container, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A null context is reported as a load failure before the SDK is called.
            if (null == context) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "activity is null"));
                return;
            }

            final String placementId = (String) serverExtra.get("placementId");
            PandaLog.e("多梦loadAd" + placementId);
            DMAdConfig dmAdConfig = new DMAdConfig()
                    .setTemplateViewSize(0f, 0f)
                    .setCodeId(placementId);

            DMAdSdk.getInstance().loadSplashAdTemplate(context, dmAdConfig, new DMSplashAdListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd dmTemplateAd) {
                    PandaLog.e("多梦onLoadSuccess11111");
                    // Rendering is started here. The ad is stored, and load success reported, only
                    // once onRenderSuccess follows.
                    dmTemplateAd.startRender();
                }

                @Override
                public void onLoadFail(int errorCode,String errorMsg) {
                    PandaLog.e("多梦onAdLoadError" + errorCode + "__" + errorMsg);
                    callLoadFail(new WMAdapterError(errorCode,errorMsg));

                }

                @Override
                public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
                    // A null rendered ad becomes a load failure with code 111111, and nothing is
                    // stored.
                    if (null == dmTemplateAd) {
                        callLoadFail(new WMAdapterError(111111, "广告数据为空"));
                        return;
                    }
                    PandaLog.e("多梦onRenderSuccess" );
                    templateAd = dmTemplateAd;
                    long price = dmTemplateAd.getBidPrice();
                    // The price is reported, as its decimal string, only when getBiddingType
                    // returns 1, and always before load success.
                    if (getBiddingType() == 1) {
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(price)));
                    }
                    dmTemplateAd.setSplashAdListener(new DMTemplateAd.SplashAdListener() {
                        @Override
                        public void onAdShow() {
                            PandaLog.e("多梦开屏广告->曝光");
                            callSplashAdShow();
                        }

                        @Override
                        public void onAdClick() {
                            PandaLog.e("多梦开屏广告->被点击");
                            callSplashAdClick();
                        }

                        @Override
                        public void onAdClose(int closeType) {
                            PandaLog.e("多梦开屏广告结束,closeType = " + closeType);
                            // closeType is only logged; every close type is forwarded as the same
                            // closed event.
                            callSplashAdClosed();
                        }
                    });
                    callLoadSuccess();
                }

                @Override
                public void onRenderFail(int errorCode,String errorMsg) {
                    callLoadFail(new WMAdapterError(errorCode,errorMsg));
                }
            }) ;
        } catch (Exception e) {
            // Any exception while reading the placement id or requesting the ad is logged and its
            // stack trace printed. It is then reported as a load failure.
            PandaLog.e("多梦loadAd1" + e.getMessage());
            e.printStackTrace();
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String price, Map<String, Object> localExtra) {
        // The result is dropped when no ad has rendered. Otherwise the price string is read as a
        // double and truncated, so "8.5" is sent as 8.
        if (null != templateAd) {
            if (win) {
                templateAd.biddingSuccess(Double.valueOf(price).intValue());
            } else {
                templateAd.biddingFailed(Double.valueOf(price).intValue(), DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }

        }

    }


    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> localExtra) {
        try {
            // With no ready ad nothing is shown and a show error is reported.
            if (null != templateAd && templateAd.isReady()) {
                // The ad is shown in the container given to showAd, not the one passed to loadAd.
                templateAd.showSplashAd(container);
            } else {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "ad is not ready"));
            }
        } catch (Exception e) {
            // Exceptions from showing are reported as a show error with the adapter play error
            // code.
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public boolean isReady() {
        // True only with a stored ad that the SDK also reports ready.
        return null != templateAd && templateAd.isReady();
    }


}
