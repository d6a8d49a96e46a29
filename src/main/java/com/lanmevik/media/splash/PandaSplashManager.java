/*
 * Shows a launch splash, either from the WindMill SDK or from a self-served image ad fetched from
 * the server, and reports each outcome through a PandaSplashListener. requestSplashAd follows the
 * same configuration path as the rewarded manager: a cached or fetched configuration in the static
 * YTAdMessageData, a position lookup by placement id, and a sigMob-only WindMill request that
 * loads and shows into the given container. requestWithSelfSplashAd fetches the self ad in the
 * background and, one second later, shows it if an image URL has arrived, or else falls back to
 * requestSplashAd. The self ad is built in code, and SelfAdCountDownTimer ends it.
 */
package com.lanmevik.media.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;
import com.lanmevik.media.PandaMediaManager;
import com.lanmevik.media.R;
import com.lanmevik.media.data.YTAdMsgData;
import com.lanmevik.media.data.YTAdRespData;
import com.lanmevik.media.data.YTJsonSplashImageModel;
import com.lanmevik.media.data.YTPositionNewData;
import com.lanmevik.media.interaction.YtAdWebviewActivity;
import com.lanmevik.media.listener.PandaSplashListener;
import com.lanmevik.media.utils.PandaConvertUtil;
import com.lanmevik.media.utils.PandaServerUtil;
import com.lanmevik.media.utils.PandaSharedPreference;
import com.lanmevik.media.utils.PandaUploadService;
import com.lanmevik.media.utils.PandaUtils;
import com.lanmevik.media.utils.thread.YTThreadPoolProxyFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PandaSplashManager {
    /**
     * Static and shared by all instances; filled from the "AD_MESSAGE_DATA" preference in the
     * constructor or by the server fetch in requestSplashAd.
     */
    public static YTAdMsgData YTAdMessageData;
    private Context mContext;
    private PandaSplashListener mListener;
    private WMSplashAd splashAd;
    private String mPlcId;

    private TextView tvJump;
    private TextView tvHotArea;
    /**
     * Written by getSelfSplash on a pool thread and read by the one-second timer; if the fetch has
     * not finished by then it is still empty, which sends the request down the WindMill path.
     */
    private String mImageUrl;
    /**
     * Target of the tap area: a value starting with "http" opens the in-app web view, anything
     * else is launched as an ACTION_VIEW URI, and null makes a tap only report the click.
     */
    private String mClickUrl;
    /**
     * Id of the self ad, sent to the server with each tap on the tap area.
     */
    private int startAdId;
    /**
     * Built on the first self-ad display using the delay in effect at that moment, then reused on
     * later displays, so a later displaySeconds value does not change an existing timer's length.
     */
    private SelfAdCountDownTimer SelfAdTimer;
    /**
     * Milliseconds the self ad stays up; replaced by displaySeconds * 1000 when the fetch returns,
     * so 3 seconds gives 3000.
     */
    private int SelfAdDelayTime = 5 * 1000; //默认5秒

    private int weight;


    private YTPositionNewData AdConfig = null;

    public PandaSplashManager(Context context) {
        mContext = context;

        try {
            // A missing or unparsable cached value leaves YTAdMessageData unchanged; the exception
            // is only printed.
            String cache = (String) PandaSharedPreference.getData("AD_MESSAGE_DATA", "");
            if (!TextUtils.isEmpty(cache)) {
                YTAdRespData respData = JSON.parseObject(cache, YTAdRespData.class);
                YTAdMessageData = PandaConvertUtil.response2DataNew(respData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run on the UI thread, because it creates views and adds them to mContainer; any
     * exception is reported through onSplashFailed instead of being thrown.
     */
    private void showSelfAd(Activity activity, ViewGroup mContainer) {
        try {
            RelativeLayout layout = new RelativeLayout(activity);

            ImageView img = new ImageView(activity);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            if (!TextUtils.isEmpty(mImageUrl)) {
                Glide.with(activity).load(mImageUrl).into(img);
            }

            layout.addView(img);

            tvJump = new TextView(activity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, PandaUtils.dip2px(activity, 25), PandaUtils.dip2px(activity, 15), 0);
            tvJump.setLayoutParams(lp);
            tvJump.setBackgroundResource(R.drawable.ytad_shape_jump_bg);
            tvJump.setGravity(Gravity.CENTER);
            tvJump.setTextColor(Color.parseColor("#FFFFFF"));
            tvJump.setTextSize(16);
            // The first label is in whole seconds, so 5000 ms gives "5 | 跳过"; the timer's ticks
            // then rewrite it.
            tvJump.setText((SelfAdDelayTime / 1000) + " | 跳过");
            tvJump.setPadding(PandaUtils.dip2px(activity, 10), PandaUtils.dip2px(activity, 5), PandaUtils.dip2px(activity, 10), PandaUtils.dip2px(activity, 5));
            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The countdown is cancelled first so that onFinish cannot report a second
                    // onSplashClose after the skip.
                    if (SelfAdTimer != null) {
                        SelfAdTimer.cancel();
                    }
                    mListener.onSplashClose();
                }
            });

            layout.addView(tvJump);

            tvHotArea = new TextView(activity);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp1.setMargins(0, 0, 0, PandaUtils.dip2px(activity, 50));
            tvHotArea.setLayoutParams(lp1);
            tvHotArea.setBackgroundResource(R.drawable.ytad_shape_jump_bg);
            tvHotArea.setGravity(Gravity.CENTER);
            tvHotArea.setTextColor(Color.parseColor("#FFFFFF"));
            tvHotArea.setTextSize(16);
            tvHotArea.setText("点击跳转详情页或第三方应用 ");
            tvHotArea.setPadding(PandaUtils.dip2px(activity, 15), PandaUtils.dip2px(activity, 10), PandaUtils.dip2px(activity, 15), PandaUtils.dip2px(activity, 10));
            tvHotArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is reported before the URL is checked, so every tap is counted
                    // even when nothing opens.
                    analysisSplashClick(startAdId);
                    if (mClickUrl == null) {
                        return;
                    }
                    // Web links close the splash and open YtAdWebviewActivity with the URL passed
                    // as the "url" extra.
                    if (mClickUrl.startsWith("http")) {
                        if (SelfAdTimer != null) {
                            SelfAdTimer.cancel();
                        }
                        mListener.onSplashClose();
                        Intent intent = new Intent(activity, YtAdWebviewActivity.class);
                        intent.putExtra("url", mClickUrl);
                        activity.startActivity(intent);
                    } else {
                        Uri uri = Uri.parse(mClickUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Launches only when some activity can handle the URI; otherwise the tap
                        // opens nothing and the countdown keeps running.
                        if (isInstall(activity, intent)) {
                            if (SelfAdTimer != null) {
                                SelfAdTimer.cancel();
                            }
                            mListener.onSplashClose();
                            activity.startActivity(intent);
                        }
                    }

                }
            });
            layout.addView(tvHotArea);
            mContainer.addView(layout);

            // Reuses the existing timer when there is one; CountDownTimer.start() runs it again
            // from its original length.
            if (SelfAdTimer == null) {
                SelfAdTimer = new SelfAdCountDownTimer(SelfAdDelayTime, 1000);
                SelfAdTimer.start();
            } else {
                SelfAdTimer.start();
            }
        } catch (Exception e) {
            mListener.onSplashFailed("Ad Error:" + e.getMessage());
        }

    }

    //上报数据
    private void upload(String from, String version) {
        // Same two-hour throttle as the rewarded manager: more than 7,200,000 ms since
        // LASTREQUESTTIME, and always true when the stored value is the default 0.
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
        // Releases the WindMill splash and stops the self-ad countdown.
        if (SelfAdTimer != null) {
            SelfAdTimer.cancel();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
    }


    public void requestSplashAd(Activity activity, ViewGroup viewGroup, String placId, PandaSplashListener listener) {
        mListener = listener;
        mPlcId = placId;
        // When appStatus is false the request fails before any configuration work is done.
        if (!PandaMediaManager.appStatus) {
            listener.onSplashFailed("Ad Error:Ad Status Error");
            return;
        }
        if (YTAdMessageData == null) {
            try {
                YTThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        String appAdRequest = PandaServerUtil.getAppInfo(PandaMediaManager.AppAdId);//获取配置
                        if (!TextUtils.isEmpty(appAdRequest) && !appAdRequest.startsWith("Error")) {
                            try {
                                YTAdRespData respData = JSON.parseObject(appAdRequest, YTAdRespData.class);
                                YTAdMessageData = PandaConvertUtil.response2DataNew(respData);
                            } catch (Exception e) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onSplashFailed("Ad Error:App Info Error");
                                    }
                                });
                                return;
                            }
                            PandaSharedPreference.putData("AD_MESSAGE_DATA", appAdRequest);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The first call only loads configuration and still reports a
                                    // failure; the ad appears only on a later request.
                                    mListener.onSplashFailed("Ad Error:first init info");
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onSplashFailed("Ad Error:App Info Error");
                                }
                            });
                        }

                    }
                });
            } catch (Exception e) {
                listener.onSplashFailed("Ad Error:" + e.getMessage());
                return;
            }
        } else {
            // Checked only once configuration exists, so on the first call a black-listed user
            // gets the configuration-path result instead.
            if (PandaMediaManager.isBlack) {
                listener.onSplashFailed("Ad Error: Black User");
                return;
            }
            try {
                if (TextUtils.isEmpty(mPlcId)) {
                    listener.onSplashFailed("Ad Error:No Plc Id");
                    return;
                }
                AdConfig = PandaConvertUtil.findPositionInfo(YTAdMessageData.ytPositionDataNewList, mPlcId);
                if (AdConfig == null) {
                    listener.onSplashFailed("Ad Error: data error");
                    return;
                }

                // Tips go out before the provider check, so the listener receives them even when
                // the request then fails with AD CLOSE.
                listener.onSplashTips(AdConfig.adTipsStr);

                if ("sigMob".equals(AdConfig.provider)) {
                    try {
                        upload("sigMob", "4.7.1");
                        WMSplashAdRequest splashAdRequest = new WMSplashAdRequest(AdConfig.positionId, PandaMediaManager.blackNum, null);
                        splashAdRequest.setDisableAutoHideAd(true);
                        // A new WMSplashAd is built on every call; each callback checks mListener,
                        // which holds the listener of the most recent request.
                        splashAd = new WMSplashAd(activity, splashAdRequest, new WMSplashAdListener() {
                            @Override
                            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                                if (mListener != null) {
                                    mListener.onSplashDisplay();
                                }
                            }

                            @Override
                            public void onSplashAdSuccessLoad(String s) {
                                if (mListener != null) {
                                    mListener.onSplashLoaded();
                                }
                            }

                            @Override
                            public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
                                if (mListener != null) {
                                    mListener.onSplashFailed("Ad Error: " + windMillError.toString());
                                }
                            }

                            @Override
                            public void onSplashAdFailToPresent(WindMillError windMillError, String s) {
                                if (mListener != null) {
                                    mListener.onSplashFailed("Ad Error: " + windMillError.toString() + "_onSplashAdFailToPresent_ID=" + s);
                                }
                            }

                            @Override
                            public void onSplashAdClicked(AdInfo adInfo) {
                                if (mListener != null) {
                                    mListener.onSplashClick();
                                }
                            }

                            @Override
                            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                                if (mListener != null) {
                                    mListener.onSplashClose();
                                }
                            }
                        });
                        // Loads and shows in one step into viewGroup; the outcome comes back only
                        // through the callbacks above.
                        splashAd.loadAdAndShow(viewGroup);
                    } catch (Exception e) {
                        listener.onSplashFailed("Ad Error:" + e.getMessage());
                    }

                } else {
                    // Any provider other than sigMob is reported as a closed ad.
                    listener.onSplashFailed("Ad Error:AD CLOSE");
                }
            } catch (Exception e) {
                // Unlike the other failures here, this message is passed on without the "Ad
                // Error:" prefix.
                listener.onSplashFailed(e.getMessage());
            }
        }
    }

    /**
     * The one-second wait is fixed and does not wait for getSelfSplash to finish, so a slow fetch
     * leads to requestSplashAd even if an image arrives afterwards.
     */
    public void requestWithSelfSplashAd(Activity activity, ViewGroup viewGroup, String placId, PandaSplashListener listener) {
        mListener = listener;
        mPlcId = placId;
        try {
            final Timer selfSplashTimer = new Timer();
            selfSplashTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task lets the Timer's thread end after this single
                    // run.
                    selfSplashTimer.cancel();
                    if (TextUtils.isEmpty(mImageUrl)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestSplashAd(activity, viewGroup, placId, listener);
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSelfAd(activity, viewGroup);
                            }
                        });
                    }
                }
            }, 1000);
            // Called after the timer is scheduled; the fetch and the timer then race, and
            // whichever finishes first decides which ad is shown.
            getSelfSplash();
        } catch (Exception e) {
            mListener.onSplashFailed("Ad Error:" + e.getMessage());
        }

    }

    //点击误点率上报
    private void analysisSplashClick(final int startAdId) {
        // Runs on the pool so that the network call stays off the UI thread; failures are only
        // printed.
        YTThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //误点率点击上报
                    PandaServerUtil.analysisClickCount(startAdId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取自营广告
    private void getSelfSplash() {
        YTThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty reply, or one without results, leaves the earlier self-ad fields
                    // unchanged.
                    String selfSplash = PandaServerUtil.getSelfSplash();
                    if (!TextUtils.isEmpty(selfSplash)) {
                        YTJsonSplashImageModel model = JSON.parseObject(selfSplash, YTJsonSplashImageModel.class);
                        if (model.results != null) {
                            mImageUrl = model.results.imgUrl;
                            mClickUrl = model.results.clickUrl;
                            startAdId = model.results.startAdId;
                            SelfAdDelayTime = model.results.displaySeconds * 1000;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inner class, so its ticks and finish act on the manager's tvJump and mListener; it is
     * created only in showSelfAd, after tvJump exists.
     */
    class SelfAdCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SelfAdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates the remaining time, so 4,999 ms left shows "4 | 跳过".
            tvJump.setText((l / 1000) + " | 跳过");
        }

        @Override
        public void onFinish() {
            // If there is no listener the countdown ends without closing, and the self ad stays in
            // the container.
            if (mListener != null) {

                this.cancel();
                mListener.onSplashClose();
            }
        }
    }

    //检测是否安装该App
    private boolean isInstall(Activity activity, Intent intent) {
        // Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY,
        // which is the set an implicit ACTION_VIEW launch can reach.
        final PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }
}
