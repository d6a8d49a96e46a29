/*
 * Holds feed ad settings (ad count, view width in dp, video sound) and on loadAd passes them
 * through a chain of calls on b.d(), together with the activity, channel and listener, but no
 * container view. The setters must run before loadAd to take effect.
 */
package com.ads.sdk.api;

import android.app.Activity;

import com.ads.sdk.event.a.b;

import java.util.List;

/**
 * 模板信息流 广告位
 */
public class FeedAd {

    /**
     * Stays 1 when setAdCount is never called.
     */
    private int adCount = 1;//广告条数
    private int dpWidth;//指定广告信息流需要渲染的广告view的宽度，单位dp
    private boolean videoSound = false;//指定广告是否开启声音

    public int getAdCount() {
        return adCount;
    }

    public int getDpWidth() {
        return dpWidth;
    }

    public boolean isVideoSound() {
        return videoSound;
    }

    public void loadAd(Activity activity,String channel, final AdListener listener) {
        b.d().a(adCount).b(dpWidth).a(videoSound).a(activity, null,channel, listener);
    }

    /**
     * 设置广告条数
     *
     * @param count
     */
    public void setAdCount(int count) {
        adCount = count;
    }

    /**
     * 设置广告所需view宽度
     *
     * @param dpWidth
     */
    public void setDpWidth(int dpWidth) {
        this.dpWidth = dpWidth;
    }

    /**
     * 视频是否有声音
     *
     * @param videoSound
     */
    public void setVideoSound(boolean videoSound) {
        this.videoSound = videoSound;
    }

    /**
     * Callbacks for one loadAd request: onADLoaded receives the list of FeedData items, and
     * onADClose receives the item that was closed.
     */
    public interface AdListener {
        //广告数据加载成功
        void onADLoaded(List<FeedData> data);

        //广告加载失败或者广告渲染失败
        void onADError(int code, String source, String errorMsg);

        //广告被点击
        void onADClick();

        //广告曝光
        void onADExposure();

        //广告被关闭
        void onADClose(FeedData data);
    }
}
