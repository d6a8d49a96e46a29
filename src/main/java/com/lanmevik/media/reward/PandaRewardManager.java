/*
 * Requests and plays a rewarded video through the WindMill SDK for a placement id, using the ad
 * configuration held in the static YTAdMessageData. The constructor loads that configuration from
 * the "AD_MESSAGE_DATA" preference. If it is still absent, requestRewardAd fetches it on a pool
 * thread, caches the raw reply under the same key and reports a load failure, so the caller must
 * request again to get an ad. Once configuration exists, the placement id selects a position
 * entry. Its provider and position id drive the WindMill request, and each SDK callback is passed
 * on to the caller's PandaRewardListener, with the ad shown as soon as it loads.
 */
package com.lanmevik.media.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;
import com.lanmevik.media.PandaMediaManager;
import com.lanmevik.media.data.YTAdMsgData;
import com.lanmevik.media.data.YTAdRespData;
import com.lanmevik.media.data.YTPositionNewData;
import com.lanmevik.media.listener.PandaRewardListener;
import com.lanmevik.media.utils.PandaConvertUtil;
import com.lanmevik.media.utils.PandaServerUtil;
import com.lanmevik.media.utils.PandaSharedPreference;
import com.lanmevik.media.utils.PandaUploadService;
import com.lanmevik.media.utils.thread.YTThreadPoolProxyFactory;

public class PandaRewardManager {

    /**
     * Static, so a cache load or server fetch by one instance makes the configuration visible to
     * every other PandaRewardManager; null means nothing has been parsed yet and sends requests
     * down the fetch path.
     */
    public static YTAdMsgData YTAdMessageData;
    private Context mContext;
    private String adId = "";
    private PandaRewardListener mListener;
    private String mPlcId = "";
    private int weight;
    private YTPositionNewData AdConfig = null;
    /**
     * Created on the first sigMob request and reused until destroy() sets it back to null, so a
     * later request with another placement id keeps the position id the ad was first built with.
     */
    private WMRewardAd windRewardedVideoAd = null;

    public PandaRewardManager(Context context) {
        mContext = context;
        try {
            // A missing or unparsable cached value leaves YTAdMessageData as it was; the exception
            // is only printed, so bad cache never makes construction fail.
            String cache = (String) PandaSharedPreference.getData("AD_MESSAGE_DATA", "");
            if (!TextUtils.isEmpty(cache)) {
                YTAdRespData respData = JSON.parseObject(cache, YTAdRespData.class);
                YTAdMessageData = PandaConvertUtil.response2DataNew(respData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //上报数据
    private void upload(String from, String version) {
        // Starts the upload service only when more than two hours (3600 * 1000 * 2 = 7,200,000 ms)
        // have passed since the stored LASTREQUESTTIME; with the default of 0 the first call
        // always starts it.
        long lastTime = (long) PandaSharedPreference.getData("LASTREQUESTTIME", 0l);
        if ((System.currentTimeMillis() - lastTime) > 3600 * 1000 * 2) {
            Intent intent = new Intent(mContext, PandaUploadService.class);
            intent.putExtra("channelName", PandaMediaManager.AppAdId);
            intent.putExtra("versionName", PandaMediaManager.versionName);
            intent.putExtra("from", from);
            intent.putExtra("adVersion", version);
            mContext.startService(intent);
        }
    }

    //销毁
    public void destroy() {
        // Clearing the field means the next sigMob request builds a fresh WMRewardAd from the
        // current position id instead of reusing the old one.
        if (windRewardedVideoAd != null) {
            windRewardedVideoAd.destroy();
            windRewardedVideoAd = null;
        }
    }

    /**
     * Results come only through the listener: early failures are reported on the calling thread,
     * while the results of a configuration fetch are posted to the activity's UI thread. The
     * listener is also stored in mListener, which the SDK callbacks read, so a newer request takes
     * over the callbacks of an ad that is already loading.
     */
    public void requestRewardAd(Activity activity, String placId, final PandaRewardListener listener) {
        mPlcId = placId;
        mListener = listener;
        if (YTAdMessageData == null) {
            try {
                YTThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread; an empty reply, or one beginning with "Error",
                        // counts as a failed fetch.
                        String appAdRequest = PandaServerUtil.getAppInfo(PandaMediaManager.AppAdId);//获取配置
                        if (!TextUtils.isEmpty(appAdRequest) && !appAdRequest.startsWith("Error")) {
                            try {
                                YTAdRespData respData = JSON.parseObject(appAdRequest, YTAdRespData.class);
                                YTAdMessageData = PandaConvertUtil.response2DataNew(respData);
                            } catch (Exception e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onVideoLoadFailed("Ad Error:APPINFOERROR");
                                    }
                                });
                                return;
                            }
                            // The reply is cached only after it parses, so an unparsable reply
                            // never replaces the stored configuration.
                            PandaSharedPreference.putData("AD_MESSAGE_DATA", appAdRequest);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This call reports a failure even when the fetch succeeds,
                                    // because no ad was requested; the next call finds
                                    // YTAdMessageData set and takes the else branch.
                                    mListener.onVideoLoadFailed("Ad Error:FIRST INIT INFO");
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onVideoLoadFailed("Ad Error:APPINFOERROR");
                                }
                            });
                        }

                    }
                });
            } catch (Exception e) {
                // Reached when the task cannot be handed to the pool; reported at once on the
                // calling thread.
                listener.onVideoLoadFailed("Ad Error:" + e.getMessage());
            }
        } else {
            try {
                if (TextUtils.isEmpty(mPlcId)) {
                    listener.onVideoLoadFailed("Ad Error:ERROR NO PLCID");
                    return;
                }
                // Looks up the position entry for the placement id; null means the id is not in
                // the configuration.
                AdConfig = PandaConvertUtil.findPositionInfo(YTAdMessageData.ytPositionDataNewList, mPlcId);
                if (AdConfig == null) {
                    listener.onVideoLoadFailed("Ad Error:ERROR DATA ERROR");
                    return;
                }
                // Only the "sigMob" provider loads an ad. Any other provider reports
                // onVideoLoadFailed.
                if ("sigMob".equals(AdConfig.provider)) {
                    // Sends the provider name and a fixed version string to the throttled upload
                    // before the ad is built.
                    upload("sigMob", "4.7.1");
                    if (windRewardedVideoAd == null) {
                        windRewardedVideoAd = new WMRewardAd(activity, new WMRewardAdRequest(AdConfig.positionId, PandaMediaManager.blackNum, null));
                    }
                    // The listener is replaced on every request, so on the reused ad only the
                    // newest request's callbacks fire.
                    windRewardedVideoAd.setRewardedAdListener(new WMRewardAdListener() {
                        @Override
                        public void onVideoAdLoadSuccess(String s) {
                            mListener.onVideoLoadSuccess();
                            // Shows the ad right after it loads; if it was destroyed in between or
                            // is not ready, only onVideoLoadSuccess is reported and nothing is
                            // shown.
                            if (windRewardedVideoAd != null) {
                                if (windRewardedVideoAd.isReady()) {
                                    windRewardedVideoAd.show(activity, null);
                                }
                            }
                        }

                        @Override
                        public void onVideoAdLoadError(WindMillError windMillError, String s) {
                            mListener.onVideoLoadFailed("Ad Error::" + windMillError.toString());
                        }

                        @Override
                        public void onVideoAdPlayStart(AdInfo adInfo) {
                            mListener.onPlayStart();
                        }

                        @Override
                        public void onVideoAdPlayEnd(AdInfo adInfo) {
                            mListener.onPlayCompletion();
                        }

                        @Override
                        public void onVideoAdPlayError(WindMillError windMillError, String s) {
                            mListener.onPlayFailed("Ad Error:" + windMillError.toString());
                        }

                        @Override
                        public void onVideoAdClicked(AdInfo adInfo) {
                            mListener.onAdClick();
                        }

                        @Override
                        public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                            mListener.onRewardVerify();
                        }

                        @Override
                        public void onVideoAdClosed(AdInfo adInfo) {
                            mListener.onAdClose();
                        }
                    });
                    windRewardedVideoAd.loadAd();
                } else {
                    listener.onVideoLoadFailed("Ad Error:ERROR PROVIDER");
                }
            } catch (Exception e) {
                listener.onVideoLoadFailed("Ad Error:" + e.getMessage());
            }
        }
    }

}
