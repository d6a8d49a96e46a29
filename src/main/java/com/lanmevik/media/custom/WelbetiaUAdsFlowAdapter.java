/*
 * Loads a native ad for a WindMill slot from the Welbetia SDK and exposes its first response as
 * one WMNativeAdData. loadAd builds the request and an inline listener. On success, the listener
 * stores the response and may report a bid, and solveData then builds the wrapper and calls
 * callLoadSuccess. The wrapper reads response fields lazily from the adapter, and binding views
 * registers SDK click and show events that are forwarded both to the host's listener and to
 * WindMill. The response, the list and the interaction and dislike listeners are adapter state
 * shared with the wrapper.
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
 * Native feed adapter. It wraps one Welbetia response into a single WMNativeAdData.
 */
public class WelbetiaUAdsFlowAdapter extends WMCustomNativeAdapter {

    /**
     * Created anew on each loadAd. Load results and isReady depend on it being non-null and ready,
     * and destroyAd clears it.
     */
    private HXNativeAd mNativeAd;
    /**
     * Holds the first response of the latest successful load. Every wrapper getter reads this
     * field at call time, so a later load changes what an older wrapper returns.
     */
    private HXNativeAdResponse hxNativeAdResponse;
    private WMNativeAdData wmNativeAdData;
    /**
     * Holds at most one item, because solveData clears it before adding its wrapper.
     * getNativeAdDataList hands out this same list.
     */
    private List<WMNativeAdData> wmNativeAdDataList = new ArrayList<>();
    /**
     * Set through the wrapper's setters and read by the SDK interaction callbacks and the logo
     * click handler.
     */
    private WMNativeAdData.NativeAdInteractionListener mNativeAdInteractionListener;
    private WMNativeAdData.DislikeInteractionCallback mDislikeInteractionCallback;


    @Override
    public void loadAd(Context context, Map<String, Object> map, Map<String, Object> networkInfo) {
        try {
            String slotId = (String) networkInfo.get("placementId");
            // Width and height stay 0 unless the local map holds non-zero values. A value that is
            // not an Integer makes the cast throw, the inner catch absorbs it, and any size not
            // yet read stays 0.
            int expectWidth = 0;
            int expectHeight = 0;
            if (map != null) {
                try {
                    Object wO = map.get("ad_key_width");
                    if (wO != null && (int) wO != 0) {
                        expectWidth = Integer.parseInt(String.valueOf(wO));
                    }
                    Object hO = map.get("ad_key_height");
                    if (hO != null && (int) hO != 0) {
                        expectHeight = Integer.parseInt(String.valueOf(hO));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HXNativeAdRequest request = new HXNativeAdRequest.Builder()
                    .setSlotId(slotId)
                    .setMute(true)
                    .build();
            // The inline listener captures the adapter, so results update its fields and call its
            // WindMill callbacks.
            mNativeAd = new HXNativeAd(context, request,new HXNativeAdListener(){

                @Override
                public void onAdLoadSuccess(List<HXNativeAdResponse> list) {
                    // Responses are used only while mNativeAd is set and the SDK reports it ready.
                    if (mNativeAd != null && mNativeAd.isReady()) {
                        // Only the first response is used. An empty list yields null and takes the
                        // failure branch below.
                        hxNativeAdResponse = list.isEmpty() ? null : list.get(0);
                        if (hxNativeAdResponse != null) {
                            // When getBiddingType() returns 1, the eCPM is reported as a bid price
                            // before solveData calls callLoadSuccess. Unlike the splash adapter,
                            // the value is not cast, so the string keeps the value's own
                            // formatting.
                            if (getBiddingType() == 1) {
                                callLoadBiddingSuccess(new BidPrice("" + hxNativeAdResponse.getECPM()));
                            }
                            solveData();
                        } else {
                            callLoadFail(new WMAdapterError(111111, "广告内容为空"));
                        }
                    }
                }

                @Override
                public void onAdLoadError(AdError adError) {
                    callLoadFail(new WMAdapterError(adError.getCode(), adError.getMsg()));
                }
            });
            // Loading is asynchronous; the outcome arrives through the listener above.
            mNativeAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building or starting the request, such as a null networkInfo, become
            // a load failure with the exception's message.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    @Override
    public void notifyBiddingResult(boolean isWinBid, String winPrice, Map<String, Object> local) {
        if (mNativeAd != null) {
            if (isWinBid) {
                // The price is parsed as a double and truncated, so "7.9" becomes 7. A non-numeric
                // string throws NumberFormatException.
                mNativeAd.win(Double.valueOf(winPrice).intValue());
            } else {
                mNativeAd.loss(Double.valueOf(winPrice).intValue());
            }
        }
    }

    private void solveData() {
        // Clearing first keeps the list at a single wrapper across repeated loads.
        wmNativeAdDataList.clear();
        wmNativeAdData = new WMNativeAdData() {

            @Override
            public void startVideo() {

            }

            @Override
            public void resumeVideo() {

            }

            @Override
            public void pauseVideo() {

            }

            @Override
            public boolean isExpressAd() {
                return false;
            }

            @Override
            public View getExpressAdView() {
                return null;
            }

            @Override
            public boolean isNativeDrawAd() {
                return false;
            }

            @Override
            public int getNetworkId() {
                // Reports the channel id of the enclosing adapter as this ad's network id.
                return WelbetiaUAdsFlowAdapter.this.getChannelId();
            }

            @Override
            public Bitmap getAdLogo() {
                return hxNativeAdResponse.getLogo();
            }

            @Override
            public View getAdChoice() {
                return null;
            }

            @Override
            public void setAdLogoParams(FrameLayout.LayoutParams layoutParams) {

            }

            @Override
            public int getAdPatternType() {
                return 1;
            }

            // Title, description, icon and logo are passed through from the response unchanged.
            @Override
            public String getTitle() {
                return hxNativeAdResponse.getTitle();
            }

            @Override
            public String getDesc() {
                return hxNativeAdResponse.getDescription();
            }

            @Override
            public String getCTAText() {
                return "";
            }

            @Override
            public List<WMImage> getImageList() {
                List<WMImage> list = new ArrayList<>();
                // Returns at most one image, and only when the main image URL is non-null. Its
                // size is always reported as 16 by 9, whatever the real image is.
                if (hxNativeAdResponse.getMainImageUrl()!=null){
                    list.add(new WMImage() {
                        @Override
                        public int getHeight() {
                            return 9;
                        }

                        @Override
                        public int getWidth() {
                            return 16;
                        }

                        @Override
                        public boolean isValid() {
                            return true;
                        }

                        @Override
                        public String getImageUrl() {
                            return hxNativeAdResponse.getMainImageUrl();
                        }
                    });
                }
                return list;
            }

            @Override
            public List<String> getImageUrlList() {
                return  new ArrayList<>();
            }

            @Override
            public String getIconUrl() {
                return hxNativeAdResponse.getIconUrl();
            }

            @Override
            public AppInfo getAppInfo() {
                // App details are built only when the response carries compliance info; otherwise
                // the base class value is returned. Permission text and package name are fixed
                // empty, and package size is 0.
                if (hxNativeAdResponse.getComplianceInfo()!=null){
                    return  new WMNativeAdData.AppInfo() {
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
                        public String getPermissionInfo() {
                            return "";
                        }

                        @Override
                        public String getFunctionDescUrl() {
                            return hxNativeAdResponse.getComplianceInfo().getDescriptionUrl();
                        }

                        @Override
                        public long getAppPackageSize() {
                            return 0;
                        }

                        @Override
                        public String getPermissionInfoUrl() {
                            return hxNativeAdResponse.getComplianceInfo().getPermissionUrl();
                        }

                        @Override
                        public String getAppPackageName() {
                            return "";
                        }
                    };
                }
                return super.getAppInfo();
            }

            @Override
            public int getInteractionType() {
              // Returns 1 when compliance info is present and 2 otherwise, the same condition
              // getAppInfo uses.
              if (hxNativeAdResponse.getComplianceInfo()!=null){
                  return  1;
              }else {
                  return 2;
              }
            }

            @Override
            public void bindImageViews(Context context, List<ImageView> list, int videoLogoId) {
                // TextUtils.isEmpty covers both null and empty URLs. Otherwise the same main image
                // is loaded into every view in the list, through Glide tied to
                // PandaMediaManager.mContext rather than the context passed in.
                if (!TextUtils.isEmpty(hxNativeAdResponse.getMainImageUrl())) {
                    for (int i = 0; i < list.size(); i++) {
                        Glide.with(PandaMediaManager.mContext).load(hxNativeAdResponse.getMainImageUrl()).into(list.get(i));
                    }
                }
            }

            @Override
            public void bindMediaView(Context context, ViewGroup container) {

            }

            @Override
            public void bindViewForInteraction(Context context, View rootView, List<View> clickViews, List<View> creativeViews, View logoView) {
                 try {
                     // rootView must be a ViewGroup, or the cast throws and the catch below
                     // reports a show error. clickViews are registered as given, while an empty
                     // list replaces creativeViews.
                     hxNativeAdResponse.bindUnifiedView((ViewGroup) rootView, clickViews, new ArrayList<View>(), new HXNativeAdInteractionListener() {
                         @Override
                         public void onAdClick() {
                             // A click goes first to the host's interaction listener, if one is
                             // set, then to WindMill through the single wrapper.
                             if (mNativeAdInteractionListener != null) {
                                 mNativeAdInteractionListener.onADClicked(WelbetiaUAdsFlowAdapter.this.getAdInFo());
                             }
                             if (!wmNativeAdDataList.isEmpty()) {
                                 callNativeAdClick(wmNativeAdDataList.get(0));
                             }
                         }

                         @Override
                         public void onAdShow() {
                             // Exposure follows the same order as clicks: host listener first,
                             // then callNativeAdShow on the wrapper.
                             if (mNativeAdInteractionListener != null) {
                                 mNativeAdInteractionListener.onADExposed(WelbetiaUAdsFlowAdapter.this.getAdInFo());
                             }
                             if (!wmNativeAdDataList.isEmpty()) {
                                 callNativeAdShow(wmNativeAdDataList.get(0));
                             }
                         }

                         @Override
                         public void onAdShowError(AdError adError) {
                             WMAdapterError wmAdapterError  = new WMAdapterError(adError.getCode(), adError.getMsg());
                             callNativeAdShowError(wmNativeAdDataList.get(0), wmAdapterError);
                         }

                         @Override
                         public void onAdClose() {

                         }
                     });


                     // Tapping the logo view reports a dislike through the stored callback with
                     // fixed arguments.
                     if (logoView!=null){
                         logoView.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 if (mDislikeInteractionCallback!=null){
                                     mDislikeInteractionCallback.onSelected(0,"",true);
                                 }
                             }
                         });
                     }
                }catch (Exception e){
                     e.printStackTrace();
                     // Any failure while binding becomes a show error with code 6000 on the first
                     // wrapper.
                     WMAdapterError wmAdapterError  = new WMAdapterError(6000, e.getMessage());
                     callNativeAdShowError(wmNativeAdDataList.get(0), wmAdapterError);
                 }
            }

            @Override
            public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender adRender) {
                // Without a renderer nothing is created. With one, the view from createView is
                // filled from this wrapper and replaces the container's contents at full width and
                // wrapped height.
                if (adRender != null) {
                    View adView = adRender.createView(activity, getAdPatternType());
                    adRender.renderAdView(adView, wmNativeAdData);
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            }

            @Override
            public void destroy() {

            }

            @Override
            public void render() {

            }

            @Override
            public void setInteractionListener(WMNativeAdData.NativeAdInteractionListener adInteractionListener) {
                // A null listener is ignored, so the previous one is kept.
                if (adInteractionListener != null) {
                  mNativeAdInteractionListener = adInteractionListener;
                }
            }

            @Override
            public void setDislikeInteractionCallback(Activity context, WMNativeAdData.DislikeInteractionCallback callback) {
               // As with the interaction listener, a null callback leaves the stored one in place.
               if (callback!=null){
                   mDislikeInteractionCallback = callback;
               }
            }

            @Override
            public void setMediaListener(NativeADMediaListener mListener) {

            }

            @Override
            public void setDownloadListener(WMNativeAdData.AppDownloadListener downloadListener) {

            }


        };
        wmNativeAdDataList.add(wmNativeAdData);
        // Success is reported with the shared list, the same object getNativeAdDataList returns.
        callLoadSuccess(wmNativeAdDataList);

    }

    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        return wmNativeAdDataList;
    }

    @Override
    public boolean isReady() {
        return mNativeAd != null && mNativeAd.isReady();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void destroyAd() {
        // Destroys the SDK ad and clears the reference. Later success callbacks, bidding notices
        // and isReady then see no ad.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

}
