/*
 * Loads a DMAdSdk feed template ad and exposes it to the WindMill native adapter as one express
 * WMNativeAdData item. loadAd destroys any previous ad, requests a new one, stores it in ad,
 * attaches listeners and starts rendering. A successful render calls solveData, which wraps the ad
 * in an anonymous WMNativeAdData, puts it in wmNativeAdDataList and reports load success with that
 * list. The ad, the list and the two listener fields are shared between the adapter and the
 * wrapper. The wrapper stores the listeners the host registers, and the SDK callbacks read them to
 * forward click, exposure and dislike events. Bidding results are passed back to the stored ad.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.domob.sdk.common.code.DMAdBiddingCode;
import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomNativeAdapter;
import com.windmill.sdk.models.BidPrice;
import com.windmill.sdk.natives.WMImage;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DomobAdCustomNativeAdapter extends WMCustomNativeAdapter {
    /**
     * Holds the current SDK ad; it is replaced on each successful load and nulled by destroyAd,
     * which loadAd calls first.
     */
    private DMTemplateAd ad;
    /**
     * Set through the wrapper's setInteractionListener and null until the host registers one, so
     * every use is null-checked.
     */
    private WMNativeAdData.NativeAdInteractionListener mNativeAdInteractionListener;
    /**
     * Set through the wrapper's setDislikeInteractionCallback and read by the dislike listener
     * attached in loadAd.
     */
    private WMNativeAdData.DislikeInteractionCallback mDislikeInteractionCallback;
    private WMNativeAdData wmNativeAdData;
    /**
     * Holds at most one item, because solveData clears it before adding; getNativeAdDataList hands
     * out this same instance.
     */
    private List<WMNativeAdData> wmNativeAdDataList = new ArrayList<>();

    private void solveData() {
        // Clearing first keeps a single entry even if rendering succeeds more than once.
        wmNativeAdDataList.clear();
        // Only getExpressAdView uses this local copy. destroy and render read the field ad
        // instead, so they act on whichever ad is current when they are called.
        final DMTemplateAd templateAd = ad;
        WMNativeAdData adData = new WMNativeAdData() {
            // This is an express item: text, icon, image and CTA getters return empty strings or
            // null, and its content is shown through getExpressAdView.
            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public String getDesc() {
                return "";
            }

            @Override
            public String getIconUrl() {
                return "";
            }

            @Override
            public View getAdChoice() {
                return null;
            }

            @Override
            public List<String> getImageUrlList() {
                return null;
            }

            @Override
            public List<WMImage> getImageList() {
                return null;
            }

            @Override
            public String getCTAText() {
                return "";
            }

            @Override
            public int getAdPatternType() {
                return 0;
            }

            @Override
            public boolean isExpressAd() {
                return true;
            }

            @Override
            public View getExpressAdView() {
                // Uses the ad that was current when this item was created, not the shared field.
                if (templateAd.getTemplateView() != null) {
                    return templateAd.getTemplateView();
                }
                return null;
            }

            @Override
            public boolean isNativeDrawAd() {
                return false;
            }

            @Override
            public int getInteractionType() {
                return 0;
            }

            @Override
            public void setDownloadListener(AppDownloadListener appDownloadListener) {

            }

            @Override
            public int getNetworkId() {
                // Reports the adapter's channel id as this item's network id.
                return getChannelId();
            }

            // View binding, media and video controls are left empty for this express item.
            @Override
            public void connectAdToView(Activity activity, WMNativeAdContainer wmNativeAdContainer, WMNativeAdRender adRenderer) {

            }

            @Override
            public void bindViewForInteraction(Context context, View clickView, List<View> clickViewList, List<View> creativeViewList, View ctaView) {

            }

            @Override
            public void setMediaListener(NativeADMediaListener listener) {

            }

            @Override
            public void bindImageViews(Context context, List<ImageView> imageViewList, int defaultImageResId) {

            }

            @Override
            public void bindMediaView(Context context, ViewGroup mediaViewGroup) {

            }

            @Override
            public void pauseVideo() {

            }

            @Override
            public void resumeVideo() {

            }

            @Override
            public void startVideo() {

            }

            @Override
            public void stopVideo() {

            }

            @Override
            public Bitmap getAdLogo() {
                return null;
            }

            @Override
            public void destroy() {
                // Acts on the shared field, so destroying any item destroys the current ad.
                if (ad != null) {
                    ad.destroy();
                }
            }

            @Override
            public void render() {
                // Requires ad to be non-null when called; after destroyAd has run, this
                // dereference throws NullPointerException.
                if (ad.getTemplateView() != null) {
                    ad.getTemplateView().setTag("nativeAd");
                }
                // Render success is reported synchronously with the current template view and two
                // zero values, and only if a listener has been set.
                if (mNativeAdInteractionListener != null) {
                    mNativeAdInteractionListener.onADRenderSuccess(getAdInFo(), ad.getTemplateView(), 0, 0);
                }
            }

            @Override
            public void setInteractionListener(NativeAdInteractionListener listener) {
                mNativeAdInteractionListener = listener;
            }

            @Override
            public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
                mDislikeInteractionCallback = dislikeInteractionCallback;
            }
        };
        wmNativeAdDataList.add(adData);
        // Load success is reported after rendering, with the one-element list.
        callLoadSuccess(wmNativeAdDataList);
    }


    @Override
    public void loadAd(Context context, Map<String, Object> localMap, final Map<String, Object> map) {
        try {
            // A non-String placementId throws ClassCastException, which the catch below reports as
            // a load failure.
            String placementID = (String) map.get("placementId");
            // Releases and nulls any previously loaded ad before a new request starts.
            destroyAd();

            DMAdConfig adConfig = new DMAdConfig()
                    .setCodeId(placementID)
                    .setCloseVideoSound(true)//设置是否静音播放
                    .setCloseDislikeDialog(true);//不显示弹窗

            //加载信息流广告
            DMAdSdk.getInstance().loadFeedAdTemplate(context, adConfig, new DMLoadTemplateAdListener() {
                @Override
                public void onFailed(int code, String msg) {
                    callLoadFail(new WMAdapterError(code, msg));
                }

                @Override
                public void onSuccess(DMTemplateAd dmTemplateAd) {
                    if (dmTemplateAd == null) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "DMTemplateAd is null"));
                        return;
                    }
                    ad = dmTemplateAd;
                    long bidPrice = ad.getBidPrice();
                    //需要设置返回竞胜价格
                    if (getBiddingType() == 1) {
                        // In bidding type 1 the price is reported here on load and again in
                        // onRenderSuccess. For example, a price of 120 is sent as "120" both
                        // times.
                        callLoadBiddingSuccess(new BidPrice(bidPrice + ""));
                    }
                    dmTemplateAd.setTemplateAdListener(new DMTemplateAd.AdListener() {
                        @Override
                        public void onAdClick() {
                            // Each click goes to the host's listener, if one is set, and to
                            // callNativeAdClick with the single list item. That second call is
                            // skipped while the list is empty, that is, before a successful
                            // render.
                            if (mNativeAdInteractionListener != null) {
                                mNativeAdInteractionListener.onADClicked(getAdInFo());
                            }

                            if (!wmNativeAdDataList.isEmpty()) {
                                callNativeAdClick(wmNativeAdDataList.get(0));
                            }
                        }

                        @Override
                        public void onAdShow() {
                            // Exposure follows the same two paths as a click: the host listener if
                            // set, then callNativeAdShow with the list item.
                            if (mNativeAdInteractionListener != null) {
                                mNativeAdInteractionListener.onADExposed(getAdInFo());
                            }

                            if (!wmNativeAdDataList.isEmpty()) {
                                callNativeAdShow(wmNativeAdDataList.get(0));
                            }
                        }

                        @Override
                        public void onRenderSuccess() {
                            // isReady gates solveData. A rendered ad that is not ready is reported
                            // as a load failure instead, so no item is published.
                            if (ad.isReady()) {
                                if (getBiddingType() == 1) {
                                    callLoadBiddingSuccess(new BidPrice(ad.getBidPrice() + ""));
                                }
                                solveData();
                            } else {
                                DomobAdCustomNativeAdapter.this.callLoadFail(new WMAdapterError(111111, "广告素材为空"));
                            }
                        }

                        @Override
                        public void onRenderFail(int code, String msg) {
                            DomobAdCustomNativeAdapter.this.callLoadFail(new WMAdapterError(code, msg));
                        }
                    });

                    dmTemplateAd.setDislikeAdListener(new DMTemplateAd.DislikeAdListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onItemClick(int position, String value) {
                            // Any dislike selection is reported as position 0, an empty reason and
                            // true, whatever item was chosen.
                            if (mDislikeInteractionCallback != null) {
                                mDislikeInteractionCallback.onSelected(0, "", true);
                            }
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                    // Rendering starts only after both listeners are attached, so render and
                    // dislike events reach them.
                    dmTemplateAd.startRender();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown while loadAd itself runs, with the adapter-load error code
            // and the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public boolean isReady() {
        if (ad != null) {
            return ad.isReady();
        } else {
            return false;
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Returns the live list. It stays empty until a render succeeds, and destroyAd does not
        // clear it.
        return wmNativeAdDataList;
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> biddingResultData) {
        if (ad != null) {
            if (isWin) {
                // The price string is parsed as a double and truncated toward zero; for example,
                // "99.5" gives 99. A null or non-numeric price throws.
                ad.biddingSuccess(new Double(price).intValue());
            } else {
                ad.biddingFailed(new Double(price).intValue(), DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }


    @Override
    public void destroyAd() {
        if (ad != null) {
            ad.destroy();
            // Nulling the field makes isReady return false and makes notifyBiddingResult skip
            // until the next load.
            ad = null;
        }
    }


}
