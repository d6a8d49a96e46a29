/*
 * Loads one SigMob native feed ad through the WindMill SDK for a placement id and hands the
 * resulting view to a PandaFlowListener. requestFlowAd checks app status, the shared
 * YTAdMessageData config, the black-user flag and the placement's provider before it builds the
 * SDK loader and calls loadAd. If the config is missing, it is fetched on a worker thread and
 * cached in SharedPreferences. Express ads are rendered by the SDK, and the render callback set in
 * bindListener wraps them with an optional tips badge; self-rendered ads are connected to a
 * WMNativeAdContainer through NativeAdRender. The listener, activity, config and current ad data
 * are kept in fields that the SDK callbacks read later, and destory releases the ad objects.
 */
package com.lanmevik.media.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdContainer;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.lanmevik.media.PandaMediaManager;
import com.lanmevik.media.R;
import com.lanmevik.media.data.YTAdMsgData;
import com.lanmevik.media.data.YTAdRespData;
import com.lanmevik.media.data.YTPositionNewData;
import com.lanmevik.media.listener.PandaFlowListener;
import com.lanmevik.media.utils.PandaConvertUtil;
import com.lanmevik.media.utils.PandaServerUtil;
import com.lanmevik.media.utils.PandaSharedPreference;
import com.lanmevik.media.utils.PandaUploadService;
import com.lanmevik.media.utils.PandaUtils;
import com.lanmevik.media.utils.thread.YTThreadPoolProxyFactory;

import java.util.HashMap;
import java.util.List;

public class PandaFlowManager {

    private int weight;
    private PandaFlowListener mListener;
    private String mPlcId;
    private Context mContext;
    private Activity mActivity;
    private WMNativeAd nativeAd;
    /**
     * Position config for the plcId of the latest requestFlowAd call; the render callback reads
     * adTipsStr from it later, so it reflects the most recent request, not the one the ad was
     * bound with.
     */
    private YTPositionNewData AdConfig = null;
    /**
     * First ad of the last successful load; the render callback tests this field's isExpressAd,
     * and destory releases it.
     */
    private WMNativeAdData adData;
    /**
     * Static, so every instance shares it; set from the cached JSON in the constructor or from the
     * server response in requestFlowAd, and null means no config has been obtained yet.
     */
    public static YTAdMsgData YTAdMessageData;

    /**
     * Restores the config from the raw JSON response that requestFlowAd stores under
     * "AD_MESSAGE_DATA"; an empty value or a parse failure leaves the static field as it was.
     */
    public PandaFlowManager(Context context) {
        this.mContext = context;
        try {
            String spMsg = (String) PandaSharedPreference.getData("AD_MESSAGE_DATA", "");
            if (!TextUtils.isEmpty(spMsg)) {
                YTAdMessageData = PandaConvertUtil.response2DataNew(JSON.parseObject(spMsg, YTAdRespData.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes SDK interaction callbacks to whatever mListener is at the time they fire, so a later
     * requestFlowAd with a new listener redirects them.
     */
    private void bindListener(WMNativeAdData nativeAdData, String currentPlacementId) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                if (mListener != null)
                    mListener.onAdExposed();
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                if (mListener != null)
                    mListener.onAdError("Ad Error:" + error.toString());
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float v, float v1) {
                //广告渲染成功
                if (mListener != null) {
                    try {
                        // Only express ads get the badge wrapper here; self-rendered ads already
                        // received the tips text through NativeAdRender.
                        if (adData.isExpressAd()) {
                            // Null or empty adTipsStr means no badge; if AdConfig is null the
                            // exception lands in the catch below, which still delivers the plain
                            // view.
                            if (!TextUtils.isEmpty(AdConfig.adTipsStr)) {
                                //增加角标
                                if (adInfo.getNetworkId() == 41) {
                                    View mAdView = View.inflate(mContext, R.layout.ytad_flow_for_frame_container, null);
                                    FrameLayout mParent = (FrameLayout) mAdView.findViewById(R.id.rl_container);
                                    TextView mTv = mAdView.findViewById(R.id.tv_ad_tips);
                                    mTv.setText(AdConfig.adTipsStr);
                                    // Empties rl_container first so the SDK view is its only
                                    // child.
                                    mParent.removeAllViews();
                                    mParent.addView(view);
                                    // In every branch of this callback onAdRenderSuccess is called
                                    // before onAdLoaded.
                                    mListener.onAdRenderSuccess();
                                    mListener.onAdLoaded(mAdView);
                                } else {
                                    View mAdView = View.inflate(mContext, R.layout.ytad_flow_container, null);
                                    RelativeLayout mParent = (RelativeLayout) mAdView.findViewById(R.id.rl_container);
                                    TextView mTv = mAdView.findViewById(R.id.tv_ad_tips);
                                    mTv.setText(AdConfig.adTipsStr);
                                    mParent.removeAllViews();
                                    mParent.addView(view);
                                    mListener.onAdRenderSuccess();
                                    mListener.onAdLoaded(mAdView);
                                }
                            } else {
                                //Ad_tips 为空 关闭角标展示
                                mListener.onAdRenderSuccess();
                                mListener.onAdLoaded(view);
                            }
                        } else {
                            mListener.onAdRenderSuccess();
                            mListener.onAdLoaded(view);
                        }
                    } catch (Exception e) {
                        // Any failure while building the wrapper falls back to the unwrapped SDK
                        // view, so the caller still receives the ad.
                        e.printStackTrace();
                        mListener.onAdRenderSuccess();
                        mListener.onAdLoaded(view);
                    }
                }

            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                //广告被点击
                if (mListener != null)
                    mListener.onAdClicked();
            }
        });

        // 4 = 视频广告
        if (nativeAdData.getAdPatternType() == 4) {
            nativeAdData.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoError(WindMillError windMillError) {
                }

                @Override
                public void onVideoStart() {
                }

                @Override
                public void onVideoCompleted() {
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoLoad() {

                }

            });
        }

        // 1 = 下载类广告
        if (nativeAdData.getInteractionType() == 1) {
            nativeAdData.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {
                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                }

                @Override
                public void onInstalled(String s, String s1) {
                }
            });
        }
    }

    /**
     * The null checks let this run before any ad was loaded; the fields keep their references
     * afterwards.
     */
    public void destory() {
        if (adData != null) {
            adData.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Entry point; listener, plcId and activity are stored for the async callbacks. Every failure
     * is reported through onAdError with an "Ad Error" prefix, and listener must be non-null
     * because it is called directly.
     */
    public void requestFlowAd(final Activity activity, final String plcId, final int width, final int height, final PandaFlowListener listener) {
        this.mListener = listener;
        this.mPlcId = plcId;
        this.mActivity = activity;
        // When appStatus is false nothing is fetched or loaded.
        if (!PandaMediaManager.appStatus) {
            listener.onAdError("Ad Error:Ad Status Error");
            return;
        }
        // No config yet: fetch it on a pool thread and post each outcome back through mActivity on
        // the UI thread. Even on success the caller gets onAdError "First init info", so an ad
        // only loads on a later call, once YTAdMessageData is set.
        if (YTAdMessageData == null) {
            try {
                YTThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        final String message = PandaServerUtil.getAppInfo(PandaMediaManager.AppAdId);
                        // A response starting with "Error" is treated like an empty one.
                        if (TextUtils.isEmpty(message) || message.startsWith("Error")) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onAdError("Ad Error:: App Info Error");
                                }
                            });
                            return;
                        } else {
                            try {
                                YTAdMessageData = PandaConvertUtil.response2DataNew(JSON.parseObject(message, YTAdRespData.class));
                            } catch (final Exception e) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onAdError("Ad Error:" + e.getMessage());
                                    }
                                });
                                return;
                            }
                            // Only a response that parsed here is stored for the constructor to
                            // restore.
                            PandaSharedPreference.putData("AD_MESSAGE_DATA", message);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onAdError("Ad Error:First init info");
                                }
                            });
                            return;
                        }
                    }
                });
            } catch (Exception e) {
                // Catches a failure to submit the task; this runs on the caller's thread.
                mListener.onAdError("Ad Error:" + e.getMessage());
            }
        } else {
            if (PandaMediaManager.isBlack) {
                listener.onAdError("Ad Error:Black User");
                return;
            } else {
                try {
                    if (TextUtils.isEmpty(plcId)) {
                        mListener.onAdError("Ad Error:: No Plc Id");
                        return;
                    }
                    // Looks up the position for plcId in the config list; a null result is
                    // reported as a data error.
                    AdConfig = PandaConvertUtil.findPositionInfo(YTAdMessageData.ytPositionDataNewList, mPlcId);
                    if (AdConfig == null) {
                        mListener.onAdError("Ad Error:Data Error");
                        return;
                    }
                    // Only a provider exactly equal to "sigMob" proceeds; any other provider is
                    // reported as closed.
                    if (!"sigMob".equals(AdConfig.provider)) {
                        mListener.onAdError("Ad Error:Ad close");
                        return;
                    }

                    try {
                        // Usage report, throttled to once per two hours by upload.
                        upload("sigMob", "4.7.1");
                        // The loader is built once per manager and reused afterwards, so placement
                        // id, ad count and size come from the call that built it, even if later
                        // calls pass another plcId, width or height.
                        if (nativeAd == null) {
                            HashMap hashMap = new HashMap();
                            // Width 0 means screen width in dp minus 20; for example, if px2dip
                            // turns 1080 px into 360 dp, the width is 340. Height 0 is passed
                            // through as 0.
                            if (width == 0) {
                                hashMap.put("ad_key_width", PandaUtils.px2dip(activity, PandaUtils.getScreenWidth(activity)) - 20);
                            } else {
                                hashMap.put("ad_key_width", width);
                            }
                            if (height == 0) {
                                hashMap.put("ad_key_height", 0);
                            } else {
                                hashMap.put("ad_key_height", height);
                            }
                            String placementId = AdConfig.positionId;
                            // The request count comes from PandaMediaManager.blackNum, though only
                            // the first returned ad is used below.
                            int adCount = PandaMediaManager.blackNum;
                            nativeAd = new WMNativeAd(activity, new WMNativeAdRequest(placementId, adCount, 1, hashMap));
                        }
                        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
                            @Override
                            public void onFeedAdLoad(String placementId) {
                                try {
                                    List<WMNativeAdData> ads = nativeAd.getNativeADDataList();
                                    // A null or empty list produces no listener callback at all.
                                    if (ads != null && ads.size() != 0) {
                                        adData = ads.get(0);
                                        // 广告上的交互监听
                                        bindListener(adData, placementId);
                                        // 如果是模板广告，调用render开始渲染流程
                                        if (adData.isExpressAd()) {
                                            // Choosing a dislike reason reports onAdClose; cancel
                                            // and show are ignored.
                                            adData.setDislikeInteractionCallback(mActivity, new WMNativeAdData.DislikeInteractionCallback() {
                                                @Override
                                                public void onSelected(int i, String s, boolean b) {
                                                    if (mListener != null)
                                                        mListener.onAdClose();
                                                }

                                                @Override
                                                public void onCancel() {
                                                }

                                                @Override
                                                public void onShow() {
                                                }
                                            });
                                            // The view is delivered by onADRenderSuccess from
                                            // bindListener; this branch does not call onAdLoaded
                                            // itself.
                                            adData.render();
                                        } else {
                                            // 自渲染广告
                                            WMNativeAdContainer container = new WMNativeAdContainer(mContext);
                                            // NativeAdRender receives the size, the verticalRender
                                            // flag and the tips text; its close and dislike views
                                            // are read only after connectAdToView has run.
                                            NativeAdRender render = new NativeAdRender(activity, width, height, AdConfig.verticalRender, AdConfig.adTipsStr);
                                            adData.connectAdToView(activity, container, render);
                                            RelativeLayout native_big_close = render.native_big_close;
                                            // The close handler is attached only when the render
                                            // made the view visible and the activity is not
                                            // finishing.
                                            if (native_big_close != null && native_big_close.getVisibility() == View.VISIBLE && !mActivity.isFinishing()) {
                                                native_big_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (mListener != null)
                                                            mListener.onAdClose();
                                                    }
                                                });
                                            }
                                            ImageView iv_native_dislike = render.iv_native_dislike;
                                            if (iv_native_dislike != null && iv_native_dislike.getVisibility() == View.VISIBLE && !mActivity.isFinishing()) {
                                                iv_native_dislike.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        if (mListener != null)
                                                            mListener.onAdClose();
                                                    }
                                                });
                                            }
                                            // Self-rendered ads go to onAdLoaded directly, with no
                                            // onAdRenderSuccess call before it.
                                            mListener.onAdLoaded(container);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Exceptions in this callback are reported with a double-colon
                                    // prefix, telling them apart from the single-colon SDK errors.
                                    mListener.onAdError("Ad Error::" + e.getMessage());
                                }
                            }


                            @Override
                            public void onError(WindMillError windMillError, String placementId) {
                                // SDK load failures carry the WindMillError text.
                                mListener.onAdError("Ad Error:" + windMillError.toString());
                            }
                        });
                    } catch (Exception e) {
                        mListener.onAdError("Ad Error::" + e.getMessage());
                    }

                } catch (Exception e) {
                    mListener.onAdError("Ad Error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Starts PandaUploadService with the channel id, app version, the given key as "from" and
     * version as "adVersion".
     */
    private void upload(String key, String version) {
        // Defaults to 0L when nothing is stored, which makes the difference the whole epoch time
        // and so starts the service; this method only reads the key.
        long lastTime = (Long) PandaSharedPreference.getData("LASTREQUESTTIME", 0L);
        long currentTime = System.currentTimeMillis();
        long difValue = currentTime - lastTime;
        // 距上次上报超过两小时才再次上报
        if (difValue > 7200000L) {
            Intent intent = new Intent(mContext, PandaUploadService.class);
            intent.putExtra("channelName", PandaMediaManager.AppAdId);
            intent.putExtra("versionName", PandaMediaManager.versionName);
            intent.putExtra("from", key);
            intent.putExtra("adVersion", version);
            mContext.startService(intent);
        }
    }
}
