/*
 * Wraps one feed ad view with a type code. render and onDestroy act only when the type is
 * FEED_TYPE_GDT, casting the view to NativeExpressADView; for other types or a null view they do
 * nothing.
 */
package com.ads.sdk.api;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 信息流广告数据
 */
public class FeedData {

    private View views;//广告view
    private int feedType;//广告类型
    public static final int FEED_TYPE_GDT = 1;//广点通
    public static final int FEED_TYPE_OPEN = 2;//自有联盟
    public static final int FEED_TYPE_BD = 3;//百度
    public static final int FEED_TYPE_KS = 3;//快手

    public FeedData(int feedType) {
        this.feedType = feedType;
    }

    public View getViews() {
        return views;
    }

    public void onDestroy(){
        // The cast requires that a GDT-typed item was given a NativeExpressADView through
        // setViews; any other View here throws ClassCastException.
        if(views != null && feedType == FEED_TYPE_GDT){
            ((NativeExpressADView)views).destroy();
        }
    }

    public void render(){
        if(views != null && feedType == FEED_TYPE_GDT){
            ((NativeExpressADView)views).render();
        }
    }

    public void setViews(View views) {
        this.views = views;
    }
}
