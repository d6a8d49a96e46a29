/*
 * Base for reward-task overlays: the constructor stores the ad data and config in final fields and
 * then calls the subclass's initView, before the subclass's own field initializers have run. The
 * countdown and switch hooks do nothing unless a subclass overrides them.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;

public abstract class BaseRewardTaskLayout extends FrameLayout {

    protected final AdData adData;
    protected final AdConfig adConfig;

    public BaseRewardTaskLayout(Context context, AdData adData, AdConfig adConfig) {
        super(context);
        this.adData = adData;
        this.adConfig = adConfig;
        initView();
    }

    /**
     * 初始化
     */
    public abstract void initView();

    /**
     * 更新倒计时剩余时间
     *
     * @param leftTime 倒计时剩余时间
     */
    public void updateLeftTime(int leftTime) {
    }

    /**
     * 切换成功
     */
    public void switchSuccess() {
    }

    /**
     * 切换失败
     */
    public void switchFail() {
    }

    /**
     * Returning true claims every touch, so touches on this layout never reach views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //消费所有触摸事件
        return true;
    }
}
