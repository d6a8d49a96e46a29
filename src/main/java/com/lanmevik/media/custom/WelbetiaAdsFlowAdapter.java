/*
 * Loads one Welbetia native ad and hands its SDK-rendered view to WindMill as a single express
 * WMNativeAdData. loadAd reads the slot id and size from the extras and builds the request. It
 * then creates the HXNativeAd, attaches the interaction listener and only then starts loading. The
 * load callback wraps the express view in an anonymous WMNativeAdData kept in wmNativeAdDataList.
 * Show, click, show-error and close events go to the item's registered listeners and to the
 * WindMill callbacks, always for the first list entry, while notifyBiddingResult, isReady and
 * destroyAd act on the same nativeAd field.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbetia.sdk.api.AdError;
import com.welbetia.sdk.api.natives.HXNativeAd;
import com.welbetia.sdk.api.natives.HXNativeAdInteractionListener;
import com.welbetia.sdk.api.natives.HXNativeAdListener;
import com.welbetia.sdk.api.natives.HXNativeAdRequest;
import com.welbetia.sdk.api.natives.HXNativeAdResponse;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.WMAdapterError;
import com.windmill.sdk.custom.WMCustomNativeAdapter;
import com.windmill.sdk.models.BidPrice;
import com.windmill.sdk.natives.WMImage;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;
import com.lanmevik.media.utils.PandaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wraps one Welbetia native ad as a single WindMill express item. The SDK supplies a rendered
 * view, so the self-render fields (title, images, icon and the rest) stay empty, and the bind
 * methods do nothing.
 */
public class WelbetiaAdsFlowAdapter extends WMCustomNativeAdapter {
    /**
     * Replaced on each loadAd call and read by the load callback, the bidding report, isReady and
     * both destroy paths; it is null until loadAd runs.
     */
    private HXNativeAd nativeAd;
    /**
     * Holds at most one item, because the load callback clears it before adding.
     * getNativeAdDataList returns this same instance, and the interaction callbacks read its first
     * entry, so while it is empty, show and click events reach no WindMill callback.
     */
    private List<WMNativeAdData> wmNativeAdDataList = new ArrayList<>();
    /**
     * Supplied through the item's setInteractionListener; render and the show and click callbacks
     * check it for null because they may run before it is set.
     */
    private WMNativeAdData.NativeAdInteractionListener mNativeAdInteractionListener;
    /**
     * Set through the item's setDislikeInteractionCallback and invoked only when the SDK reports
     * the ad closed.
     */
    private WMNativeAdData.DislikeInteractionCallback mDislikeInteractionCallback;

    @Override
    public void destroyAd() {
        // Null before the first loadAd, so destroying an adapter that never loaded does nothing.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        try {
            // A missing serverExtra or a non-String value throws here, and the outer catch reports
            // it as a load failure.
            String placementId = (String) serverExtra.get("placementId");

            // Defaults used when localExtra gives no usable size are width 340 and height 0; both
            // pass through PandaUtils.dip2px before they reach the request.
            int adWidth = 340;
            int adHeight = 0;
            // Size parsing has its own catch so a bad value does not fail the load; for example,
            // an ad_key_width stored as a String makes the (int) cast throw, the stack trace is
            // printed, the width stays 340 and the height is never read.
            try {
                if (localExtra != null) {
                    Object width = localExtra.get("ad_key_width");
                    Object height = localExtra.get("ad_key_height");
                    // A zero counts as absent, so width 0 and height 250 give 340 by 250 before
                    // the PandaUtils.dip2px step.
                    if (width != null && (int) width != 0) {
                        adWidth = Integer.parseInt(String.valueOf(width));
                    }

                    if (height != null && (int) height != 0) {
                        adHeight = Integer.parseInt(String.valueOf(height));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HXNativeAdRequest adRequest = new HXNativeAdRequest.Builder()
                    .setSlotId(placementId)
                    .setWidthInPx(PandaUtils.dip2px(context, adWidth))
                    .setHeight(PandaUtils.dip2px(context, adHeight))
                    .build();

            // The field is assigned before loadAd is called below, so the load callback can read
            // nativeAd even though the listener object is created inside this same expression.
            nativeAd = new HXNativeAd(context, adRequest, new HXNativeAdListener() {
                @Override
                public void onAdLoadSuccess(List<HXNativeAdResponse> ads) {
                    // The ads list passed in is not used; the view comes from the HXNativeAd
                    // itself, and a null view becomes a load failure with the fixed code 111111.
                    View adView = nativeAd.getExpressAdView();
                    if (null != adView) {
                        // The bid price is reported before callLoadSuccess; getECPM() is turned
                        // into a string by concatenation with no rounding.
                        if (getBiddingType() == 1) {
                            callLoadBiddingSuccess(new BidPrice(nativeAd.getECPM() + ""));
                        }
                        // Clearing keeps the list at one item if the SDK reports success more than
                        // once on the same adapter.
                        wmNativeAdDataList.clear();
                        WMNativeAdData nativeAdData = new WMNativeAdData() {
                            @Override
                            public int getNetworkId() {
                                return WelbetiaAdsFlowAdapter.this.getChannelId();
                            }

                            @Override
                            public String getTitle() {
                                return "";
                            }

                            @Override
                            public String getDesc() {
                                return "";
                            }

                            @Override
                            public List<String> getImageUrlList() {
                                return null;
                            }

                            @Override
                            public String getIconUrl() {
                                return "";
                            }

                            @Override
                            public void setDownloadListener(AppDownloadListener appDownloadListener) {

                            }

                            @Override
                            public View getExpressAdView() {
                                return adView;
                            }

                            @Override
                            public boolean isExpressAd() {
                                return true;
                            }

                            @Override
                            public int getAdPatternType() {
                                return 0;
                            }

                            @Override
                            public int getInteractionType() {
                                return 0;
                            }

                            // Nothing is drawn here because the view arrives already rendered;
                            // render only tags it and reports success with both sizes given as 0.
                            @Override
                            public void render() {
                                if (adView != null) {
                                    adView.setTag("nativeAd");
                                }
                                if (mNativeAdInteractionListener != null) {
                                    mNativeAdInteractionListener.onADRenderSuccess(WelbetiaAdsFlowAdapter.this.getAdInFo(), adView, 0, 0);
                                }
                            }

                            @Override
                            public void setInteractionListener(NativeAdInteractionListener interactionListener) {
                                mNativeAdInteractionListener = interactionListener;
                            }

                            @Override
                            public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender nativeAdRender) {

                            }

                            @Override
                            public void bindViewForInteraction(Context context, View containerView, List<View> clickViews, List<View> creativeViewList, View mTopRenderView) {

                            }

                            @Override
                            public void bindImageViews(Context context, List<ImageView> imageViewList, int imgPlaceholder) {

                            }

                            @Override
                            public void bindMediaView(Context context, ViewGroup mediaContainer) {

                            }

                            @Override
                            public View getAdChoice() {
                                return null;
                            }

                            @Override
                            public Bitmap getAdLogo() {
                                return null;
                            }

                            @Override
                            public String getCTAText() {
                                return "";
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
                            public List<WMImage> getImageList() {
                                return null;
                            }

                            @Override
                            public void setMediaListener(NativeADMediaListener mediaListener) {

                            }

                            @Override
                            public boolean isNativeDrawAd() {
                                return false;
                            }

                            // Destroys the shared HXNativeAd, the same object destroyAd releases,
                            // so both the adapter and the item can end up destroying it.
                            @Override
                            public void destroy() {
                                if (null != nativeAd) {
                                    nativeAd.destroy();
                                }
                            }

                            @Override
                            public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
                                mDislikeInteractionCallback = dislikeInteractionCallback;
                            }
                        };
                        // callLoadSuccess receives the field list itself, so WindMill and
                        // getNativeAdDataList see one instance.
                        wmNativeAdDataList.add(nativeAdData);
                        callLoadSuccess(wmNativeAdDataList);
                    } else {
                        callLoadFail(new WMAdapterError(111111, "广告数据为空"));
                    }
                }

                @Override
                public void onAdLoadError(AdError error) {
                    callLoadFail(new WMAdapterError(error.getCode(), error.getMsg()));
                }
            });
            // A new listener is attached to each HXNativeAd created by loadAd, before loading
            // starts.
            nativeAd.setInteractionListener(new HXNativeAdInteractionListener() {
                @Override
                public void onAdShow() {
                    // Each event goes first to the item's own listener and then to the
                    // adapter-level WindMill callback for the first list item.
                    if (mNativeAdInteractionListener != null) {
                        mNativeAdInteractionListener.onADExposed(getAdInFo());
                    }
                    if (!wmNativeAdDataList.isEmpty()) {
                        callNativeAdShow(wmNativeAdDataList.get(0));
                    }
                }

                @Override
                public void onAdClick() {
                    if (mNativeAdInteractionListener != null) {
                        mNativeAdInteractionListener.onADClicked(getAdInFo());
                    }
                    if (!wmNativeAdDataList.isEmpty()) {
                        callNativeAdClick(wmNativeAdDataList.get(0));
                    }
                }

                @Override
                public void onAdShowError(AdError error) {
                    if (!wmNativeAdDataList.isEmpty()) {
                        callNativeAdShowError(wmNativeAdDataList.get(0), new WMAdapterError(error.getCode(), error.getMsg()));
                    }
                }

                // A close is mapped to a dislike selection with index 0, an empty reason and true
                // as the last argument; without a dislike callback the close is dropped.
                @Override
                public void onAdClose() {
                    if (mDislikeInteractionCallback != null) {
                        mDislikeInteractionCallback.onSelected(0, "", true);
                    }
                }
            });
            nativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from reading the extras, building the request or setting up the SDK
            // object becomes a load failure with the adapter-load code and the exception message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean win, String biddingPrice, Map<String, Object> map) {
        if (nativeAd != null) {
            if (win) {
                // The price string is parsed as a double and truncated, so "12.8" gives 12; a null
                // or non-numeric price throws from Double.valueOf, which this method does not
                // catch, and without a created ad the result is ignored.
                nativeAd.win(Double.valueOf(biddingPrice).intValue());
            } else {
                nativeAd.loss(Double.valueOf(biddingPrice).intValue());
            }
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return wmNativeAdDataList;
    }

    @Override
    public boolean isReady() {
        // Readiness comes from the SDK object and is false before any loadAd.
        return nativeAd != null && nativeAd.isReady();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }
}
