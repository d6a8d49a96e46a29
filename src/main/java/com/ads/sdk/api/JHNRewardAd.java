/*
 * Singleton facade over RewardAd that stores a user id and extra info and copies them, when
 * non-empty, into the RewardAd it uses. loadRewardAd builds a new RewardAd and keeps it with the
 * listener, so a later showRewardAd shows that preloaded ad. loadShowRewardAd instead uses the
 * shared RewardAd.getInstance() and leaves the stored one untouched. The setters must run before a
 * load to apply.
 */
package com.ads.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.ads.common.LogUtils;

public class JHNRewardAd {
    private static JHNRewardAd instance;
    private String userId;
    private String extraInfo;
    private RewardAd rewardAd;
    private RewardAd.AdListener rewardAdListener;

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards.
     */
    public static JHNRewardAd getInstance() {
        if (instance == null) {
            instance = new JHNRewardAd();
        }
        return instance;
    }

    public void loadRewardAd(Activity activity, String channel, final RewardAd.AdListener listener){
        this.rewardAdListener = listener;
        rewardAd = new RewardAd();
        if (!TextUtils.isEmpty(userId)){
            rewardAd.setUserId(userId);
        }
        if (!TextUtils.isEmpty(extraInfo)){
            rewardAd.setExtraInfo(extraInfo);
        }
        rewardAd.loadRewardAd(activity,channel,listener);
    }

    /**
     * 加载并展示激励视频广告
     * @param activity
     * @param channel
     * @param listener
     */
    public void loadShowRewardAd(Activity activity, String channel, final RewardAd.AdListener listener) {
        RewardAd rewardAd = RewardAd.getInstance();
        // The shared RewardAd keeps values from earlier calls, so setting userId or extraInfo to
        // empty here leaves the old value in place.
        if (!TextUtils.isEmpty(userId)){
            rewardAd.setUserId(userId);
        }
        if (!TextUtils.isEmpty(extraInfo)){
            rewardAd.setExtraInfo(extraInfo);
        }
        rewardAd.loadShowRewardAd(activity,channel,listener);
    }

    /**
     * 设置兑换信息
     * @param extraInfo
     */
    public JHNRewardAd setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * 设置用户id(兑换时使用)
     * @param userId
     */
    public JHNRewardAd setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Shows the ad kept by the last loadRewardAd; if loadRewardAd has never run, there is nothing
     * to show and the message is logged.
     */
    public void showRewardAd(){
        if (rewardAd != null){
            rewardAd.showRewardAd();
        } else {
            if (rewardAdListener != null){
                rewardAdListener.onADError(500099777, "no preload, not show", "no preload, not show");
            }
            LogUtils.e("no preload, not show!");
        }
    }

}
