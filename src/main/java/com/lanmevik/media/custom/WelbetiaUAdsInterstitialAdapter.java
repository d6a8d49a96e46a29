/*
 * Loads one native ad from the ad SDK and hands it to the mediation host as a single
 * WMNativeAdData. loadAd builds a request from placementId and registers a listener. On success
 * the listener stores the first response, reports a bid price when the bidding type is 1, and
 * calls solveData, which wraps the response and passes a one-item list to callLoadSuccess. The
 * wrapper reads hxNativeAdResponse at call time, so that field must be set before any getter runs.
 * SDK click, exposure and show-error events return to the host through bindViewForInteraction,
 * while notifyBiddingResult and destroyAd act on the same mNativeAd.
 */
package com.lanmevik.media.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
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
import com.lanmevik.media.PandaMediaManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves a non-express native ad, which the host draws with its own WMNativeAdRender in
 * connectAdToView.
 */
public class WelbetiaUAdsInterstitialAdapter extends WMCustomNativeAdapter {
    /**
     * Loader for the current request. Each loadAd replaces it and destroyAd clears it, and its
     * isReady state gates both the load callback and isReady().
     */
    private HXNativeAd mNativeAd;
    /**
     * First response from the last successful load. Every getter of the wrapper reads it when
     * called.
     */
    private HXNativeAdResponse hxNativeAdResponse;
    private WMNativeAdData wmNativeAdData;
    /**
     * Host callbacks stored by the wrapper's setters. A null argument to a setter leaves the
     * stored value in place.
     */
    private WMNativeAdData.DislikeInteractionCallback mDislikeInteractionCallback;
    private WMNativeAdData.NativeAdInteractionListener mNativeAdInteractionListener;

    /**
     * Holds at most one item because solveData clears it before adding. Click and show events
     * report its first element.
     */
    private List<WMNativeAdData> wmNativeAdDataList = new ArrayList<>();

    /**
     * Called only from the load-success path after hxNativeAdResponse is set. It rebuilds the
     * wrapper and reports the list again, so a second call replaces the item instead of adding
     * one.
     */
    private void solveData() {
        wmNativeAdDataList.clear();
        wmNativeAdData = new WMNativeAdData() {
            @Override
            public int getNetworkId() {
                return getChannelId();
            }

            @Override
            public int getAdPatternType() {
                // Pattern type 1 is also what connectAdToView passes to createView.
                return 1;
            }

            @Override
            public int getInteractionType() {
                // Returns 1 when the response carries compliance info, the same condition that
                // makes getAppInfo build app details, and 2 otherwise.
                if (hxNativeAdResponse.getComplianceInfo() != null) {
                    return 1;
                }
                return 2;
            }

            @Override
            public String getTitle() {
                return hxNativeAdResponse.getTitle();
            }

            @Override
            public String getDesc() {
                return hxNativeAdResponse.getDescription();
            }

            @Override
            public String getIconUrl() {
                return hxNativeAdResponse.getIconUrl();
            }

            @Override
            public String getCTAText() {
                // No call-to-action text is supplied, so renderers get an empty string.
                return "";
            }

            @Override
            public void bindImageViews(Context context, List<ImageView> list, int i) {
                // Loads the main image into every given view through Glide using the shared
                // PandaMediaManager.mContext, not the context argument. The index i is unused, and
                // nothing loads when the URL is null or empty.
                if (!TextUtils.isEmpty(hxNativeAdResponse.getMainImageUrl())) {
                    for (int j = 0; j < list.size(); j++) {
                        Glide.with(PandaMediaManager.mContext).load(hxNativeAdResponse.getMainImageUrl()).into(list.get(j));
                    }
                }
            }

            @Override
            public List<String> getImageUrlList() {
                // The main image is exposed through getImageList, not through this empty URL list.
                return new ArrayList<>();
            }

            @Override
            public View getExpressAdView() {
                return null;
            }

            @Override
            public void bindViewForInteraction(Context context, View view, List<View> list, List<View> list1, View view1) {
                try {
                    // view is cast to ViewGroup, so another view type throws and the catch below
                    // reports it as a show error. Only the first view list is forwarded, with an
                    // empty list in the next slot, and list1 is not passed on.
                    hxNativeAdResponse.bindUnifiedView((ViewGroup) view, list, new ArrayList<View>(), new HXNativeAdInteractionListener() {
                        @Override
                        public void onAdClick() {
                            if (mNativeAdInteractionListener != null) {
                                // A click is reported twice: once to the listener set on this data
                                // and once to the adapter's host callback for the single wrapped
                                // item. Exposure below follows the same pattern.
                                mNativeAdInteractionListener.onADClicked(getAdInFo());
                            }
                            if (!wmNativeAdDataList.isEmpty()) {
                                callNativeAdClick(wmNativeAdDataList.get(0));
                            }
                        }

                        @Override
                        public void onAdShow() {
                            if (mNativeAdInteractionListener != null) {
                                mNativeAdInteractionListener.onADExposed(getAdInFo());
                            }
                            if (!wmNativeAdDataList.isEmpty()) {
                                callNativeAdShow(wmNativeAdDataList.get(0));
                            }
                        }

                        @Override
                        public void onAdShowError(AdError adError) {
                            WMAdapterError error = new WMAdapterError(adError.getCode(), adError.getMsg());
                            // Show errors keep the SDK's code and message and are attributed to
                            // the single wrapped item.
                            callNativeAdShowError(wmNativeAdDataList.get(0), error);
                        }

                        @Override
                        public void onAdClose() {

                        }
                    });

                    // view1 is used as the dislike control. Tapping it calls the host's dislike
                    // callback, if one is set, with 0, an empty string and true.
                    if (view1 != null) {
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mDislikeInteractionCallback != null) {
                                    mDislikeInteractionCallback.onSelected(0, "", true);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Binding failures are reported with code 6000 and the exception message.
                    WMAdapterError error = new WMAdapterError(6000, e.getMessage());
                    callNativeAdShowError(wmNativeAdDataList.get(0), error);
                }
            }

            @Override
            public AppInfo getAppInfo() {
                // App details exist only when compliance info is present. Package name and
                // permission text come back empty, and package size comes back as 0.
                if (hxNativeAdResponse.getComplianceInfo() != null) {
                    return new WMNativeAdData.AppInfo() {
                        @Override
                        public String getAppName() {
                            return hxNativeAdResponse.getComplianceInfo().getAppName();
                        }

                        @Override
                        public String getAppVersion() {
                            return hxNativeAdResponse.getComplianceInfo().getVersionName();
                        }

                        @Override
                        public String getDeveloperName() {
                            return hxNativeAdResponse.getComplianceInfo().getDeveloper();
                        }

                        @Override
                        public String getPrivacyUrl() {
                            return hxNativeAdResponse.getComplianceInfo().getPrivacyUrl();
                        }

                        @Override
                        public String getFunctionDescUrl() {
                            return hxNativeAdResponse.getComplianceInfo().getDescriptionUrl();
                        }

                        @Override
                        public String getAppPackageName() {
                            return "";
                        }

                        @Override
                        public String getPermissionInfo() {
                            return "";
                        }

                        @Override
                        public long getAppPackageSize() {
                            return 0;
                        }

                        @Override
                        public String getPermissionInfoUrl() {
                            return hxNativeAdResponse.getComplianceInfo().getPermissionUrl();
                        }
                    };
                }
                // Without compliance info, the default from WMNativeAdData is returned.
                return super.getAppInfo();
            }

            @Override
            public List<WMImage> getImageList() {
                List<WMImage> imgLists = new ArrayList<>();
                // A non-null main image URL yields one WMImage. Unlike bindImageViews, this check
                // is not TextUtils.isEmpty, so an empty string still produces an entry.
                if (hxNativeAdResponse.getMainImageUrl() != null) {
                    imgLists.add(new WMImage() {
                        @Override
                        public boolean isValid() {
                            return true;
                        }

                        @Override
                        public String getImageUrl() {
                            return hxNativeAdResponse.getMainImageUrl();
                        }

                        @Override
                        public int getWidth() {
                            // Every image reports a fixed width of 16 and height of 9, whatever
                            // its real size.
                            return 16;
                        }

                        @Override
                        public int getHeight() {
                            return 9;
                        }
                    });
                }
                return imgLists;
            }

            @Override
            public void setAdLogoParams(FrameLayout.LayoutParams layoutParams) {

            }

            @Override
            public Bitmap getAdLogo() {
                // The logo Bitmap comes straight from the response. setAdLogoParams above ignores
                // the params it receives.
                return hxNativeAdResponse.getLogo();
            }

            @Override
            public View getAdChoice() {
                return null;
            }

            // Video controls, media binding and render do nothing, because this data reports
            // itself as neither a draw ad nor an express ad.
            @Override
            public void stopVideo() {
            }

            @Override
            public void startVideo() {
            }

            @Override
            public void pauseVideo() {
            }

            @Override
            public void resumeVideo() {

            }

            @Override
            public void bindMediaView(Context context, ViewGroup viewGroup) {
            }

            @Override
            public void setMediaListener(NativeADMediaListener nativeADMediaListener) {

            }

            @Override
            public void connectAdToView(Activity activity, WMNativeAdContainer wmNativeAdContainer, WMNativeAdRender wmNativeAdRender) {
                if (wmNativeAdRender != null) {
                    // Nothing happens without a render object. Otherwise the view is created for
                    // pattern type 1 and filled from this data. If a container is given, its old
                    // children are removed and the view is added at full width and wrapped height.
                    View view = wmNativeAdRender.createView(activity, this.getAdPatternType());
                    wmNativeAdRender.renderAdView(view, wmNativeAdData);
                    if (wmNativeAdContainer != null) {
                        wmNativeAdContainer.removeAllViews();
                        wmNativeAdContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }

            @Override
            public void setDownloadListener(AppDownloadListener appDownloadListener) {
            }

            @Override
            public void destroy() {
            }

            @Override
            public void setInteractionListener(NativeAdInteractionListener nativeAdInteractionListener) {
                if (nativeAdInteractionListener != null) {
                    mNativeAdInteractionListener = nativeAdInteractionListener;
                }
            }

            @Override
            public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {
                if (dislikeInteractionCallback != null) {
                    mDislikeInteractionCallback = dislikeInteractionCallback;
                }
            }

            @Override
            public void render() {
            }

            @Override
            public boolean isNativeDrawAd() {
                return false;
            }

            @Override
            public boolean isExpressAd() {
                return false;
            }
        };
        wmNativeAdDataList.add(wmNativeAdData);
        callLoadSuccess(wmNativeAdDataList);
    }

    @Override
    public void destroyAd() {
        // After this, isReady returns false and notifyBiddingResult does nothing until loadAd runs
        // again.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        try {
            // placementId from serverExtras becomes the slot id and reaches setSlotId as null if
            // it is absent.
            String placementId = (String) serverExtras.get("placementId");
            if (localExtras != null) {
                try {
                    Object o = localExtras.get("ad_key_width");
                    if (o != null && (Integer) o != 0) {
                        Integer.parseInt(String.valueOf(o));
                    }
                    Object o1 = localExtras.get("ad_key_height");
                    if (o1 != null && (Integer) o1 != 0) {
                        Integer.parseInt(String.valueOf(o1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            HXNativeAdRequest adRequest = new HXNativeAdRequest.Builder()
                    .setSlotId(placementId)
                    .setMute(true)
                    .build();
            mNativeAd = new HXNativeAd(context, adRequest, new HXNativeAdListener() {
                @Override
                public void onAdLoadSuccess(List<HXNativeAdResponse> list) {
                    // A response is used only while the loader exists and reports ready. Otherwise
                    // the host gets neither success nor failure for this callback.
                    if (mNativeAd != null && mNativeAd.isReady()) {
                        // Only the first response is used. An empty list ends in load failure with
                        // code 111111.
                        hxNativeAdResponse = list.isEmpty() ? null : list.get(0);
                        if (hxNativeAdResponse != null) {
                            // With bidding type 1, the eCPM is turned into text by string
                            // concatenation and sent as the bid price. This happens before
                            // solveData, so the host sees the bid before load success.
                            if (getBiddingType() == 1) {
                                callLoadBiddingSuccess(new BidPrice(hxNativeAdResponse.getECPM()+""));
                            }
                            solveData();
                        } else {
                            callLoadFail(new WMAdapterError(111111, "广告内容为空"));
                        }
                    }
                }

                @Override
                public void onAdLoadError(AdError adError) {
                    // SDK load errors are passed on with their own code and message.
                    callLoadFail(new WMAdapterError(adError.getCode(), adError.getMsg()));
                }
            });

            // mNativeAd is assigned before loading starts, so the success callback can check it.
            mNativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or starting the request is reported with the host's
            // adapter load error code.
            callLoadFail(
                    new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
        if (mNativeAd != null) {
            if (isWin) {
                // The price text is parsed as a double and truncated, so "12.9" gives 12. A null
                // or non-numeric price throws from Double.valueOf and is not caught here.
                mNativeAd.win(Double.valueOf(price).intValue());
            } else {
                mNativeAd.loss(Double.valueOf(price).intValue());
            }
        }
    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Returns the live list, which is empty before the first successful load and holds one
        // item after it.
        return wmNativeAdDataList;
    }

    @Override
    public boolean isReady() {
        return mNativeAd != null && mNativeAd.isReady();
    }

    @Override
    public void onPause(Activity activity) {
        // Pause and resume only delegate to the superclass.
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }
}
