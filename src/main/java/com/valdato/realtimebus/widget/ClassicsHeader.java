/*
 * Pull-to-refresh header for the SmartRefresh layout that shows a 90dp inflated view holding two
 * images, each running its own loaded animation. The refresh layout drives it through
 * RefreshHeader callbacks: onStateChanged and onStartAnimator start both image animations, and
 * onFinish clears them and asks for a 500 ms finish delay. The drag, release and init callbacks do
 * nothing, so the images react to state changes rather than to drag distance. Translate style
 * makes the header slide in together with the content.
 */
package com.valdato.realtimebus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.valdato.commonlib.utils.DeviceUtils;
import com.valdato.realtimebus.R;

/**
 * 类经典的页眉
 */

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private LinearLayout mContainer;
    private RelativeLayout xlistview_header_content;
    private ImageView ivBack1, ivBack2;
    /**
     * Loaded once in initView and reused, so each start restarts the same Animation objects from
     * their beginning.
     */
    private Animation backAnimation1, backAnimation2;

    public ClassicsHeader(Context context) {
        super(context);
        initView(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // Fixed 90dp height; inflating with a null parent drops the layout root's own parameters,
        // so explicit ones are passed to addView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(context, 90));
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, layoutParams);
        // Keeps the container against the bottom edge whenever the header is laid out taller than
        // its 90dp child.
        setGravity(Gravity.BOTTOM);
        xlistview_header_content = mContainer.findViewById(R.id.xlistview_header_content);
        ivBack1 = mContainer.findViewById(R.id.iv_back1);
        ivBack2 = mContainer.findViewById(R.id.iv_back2);
        backAnimation2 = AnimationUtils.loadAnimation(context, R.anim.b);
        backAnimation1 = AnimationUtils.loadAnimation(context, R.anim.a);
        // Matches the child's height so the header is never measured shorter than its content.
        setMinimumHeight(DeviceUtils.dip2px(context, 90));
    }

    /**
     * setInterpolator replaces any interpolator declared in the animation resources, so both
     * images move at constant speed.
     */
    private void startAnim() {
        LinearInterpolator lin1 = new LinearInterpolator();
        backAnimation1.setInterpolator(lin1);
        LinearInterpolator lin2 = new LinearInterpolator();
        backAnimation2.setInterpolator(lin2);
        ivBack1.startAnimation(backAnimation1);
        ivBack2.startAnimation(backAnimation2);
    }

    private void stopAnim() {
        ivBack1.clearAnimation();
        ivBack2.clearAnimation();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    /**
     * Ignored, so pull distance and percent have no visual effect on this header.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        // Also started here, so the animations run even if no matching state change arrived first.
        startAnim();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The returned value is the delay in milliseconds before the refresh layout closes the
        // header, so the images stand still for half a second.
        stopAnim();
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the first branch. Any other state falls through without
        // effect, leaving a running animation untouched.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                startAnim();
                break;
            case Refreshing:
                startAnim();
                break;
        }
    }

    /**
     * @return 返回一个控制移动效果的样式, 必须是Translate 或者 Scale
     */
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header along with the content instead of scaling it.
        return SpinnerStyle.Translate;
    }

    @Override
    @NonNull
    public View getView() {
        // The header itself is the view the refresh layout inserts.
        return this;
    }

    /**
     * 布局主题色
     */
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }


}
