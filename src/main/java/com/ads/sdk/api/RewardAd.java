/*
 * Configures and starts rewarded video requests through one event object of type a, created in the
 * constructor and reused. Each load method builds a new config object b, calls its a method (true
 * in loadRewardAd, false in loadShowRewardAd), attaches it, copies a non-empty userId and
 * extraInfo, then starts the request with the activity, channel and listener. showRewardAd then
 * calls e() on the same event object. Instances come either from the constructor or from the
 * shared getInstance().
 */
package com.ads.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.ads.sdk.event.c.a;
import com.ads.sdk.event.c.b;

/**
 * 激励视频广告
 */
public class RewardAd {
    /**
     * Created in the constructor; the null checks in the load methods recreate it if it is ever
     * absent.
     */
    private a rewardEvent;
    private static RewardAd instance;
    private String userId;
    private String extraInfo;

    public RewardAd() {
        this.rewardEvent = new a();
    }

    public static RewardAd getInstance() {
        if (instance == null) {
            instance = new RewardAd();
        }
        return instance;
    }


    /**
     * 预加载激励视频广告
     *
     * @param activity
     * @param channel
     * @param listener
     */
    public void loadRewardAd(final Activity activity, String channel, final AdListener listener) {
        if (this.rewardEvent == null) {
            this.rewardEvent = new a();
        }

        // A new config object is made on each call, so the value set by one load method never sits
        // on the object the other one attaches.
        b rewardAdConfig = new b();
        rewardAdConfig.a(true);
        this.rewardEvent.a(rewardAdConfig);
        if (!TextUtils.isEmpty(this.userId)) {
            this.rewardEvent.b(this.userId);
        }
        if (!TextUtils.isEmpty(this.extraInfo)) {
            this.rewardEvent.a(this.extraInfo);
        }
        this.rewardEvent.a(activity, null,channel, listener);
    }


    /**
     * 加载并展示激励视频广告
     *
     * @param activity
     * @param channel
     * @param listener
     */
    public void loadShowRewardAd(final Activity activity, String channel, AdListener listener) {
        if (this.rewardEvent == null) {
            this.rewardEvent = new a();
        }

        b rewardAdConfig = new b();
        // Passing false here, against true in loadRewardAd, is the only difference between the two
        // load paths.
        rewardAdConfig.a(false);
        this.rewardEvent.a(rewardAdConfig);
        if (!TextUtils.isEmpty(this.userId)) {
            this.rewardEvent.b(this.userId);
        }
        if (!TextUtils.isEmpty(this.extraInfo)) {
            this.rewardEvent.a(this.extraInfo);
        }
        this.rewardEvent.a(activity, null,channel, listener);
    }

    /**
     * Calls e() on the same event object the load methods used, so it belongs after loadRewardAd
     * on this same instance; it does nothing if the event object is null.
     */
    public void showRewardAd(){
        if (this.rewardEvent != null){
            this.rewardEvent.e();
        }
    }


    /**
     * 设置兑换信息
     *
     * @param extraInfo
     */
    public RewardAd setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * 设置用户id(兑换时使用)
     *
     * @param userId
     */
    public RewardAd setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Callbacks for one request; onADReward passes the reward amount as a String, and onADError
     * covers both load and playback failures.
     */
    public interface AdListener {
        //激励视频数据加载成功回调（不是缓存成功回调）
        void onADLoaded();

        //激励视频数据缓存成功
        void onADCached();

        //广告展示
        void onADShow();

        //广告曝光
        void onADExpose();

        //视频播放结束
        void onADComplete();

        //广告被关闭
        void onADClose();

        //广告被点击
        void onADClick();

        //加载失败或者播放失败
        void onADError(int code, String source, String errorMsg);

        //广告用户获得奖励回调
        void onADReward(String rewardAmount);
    }
}
