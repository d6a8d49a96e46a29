/*
 * Builds a full-screen confirmation overlay on a semi-transparent black backdrop. It holds a
 * 260x282 dp panel with a continue button and a reject text, and an 11 sp hint line below the
 * panel. The constructor builds the panel first and the hint second, so the vertical LinearLayout
 * stacks them top to bottom and centers the pair. Panel and button backgrounds load asynchronously
 * through ImageLoader2, each with a callback given this layout, the target frame and the image
 * key. Callers can change the button label through updateRewardText, reach the button frame
 * through getRewardContainer, and store an ActionCallback.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.common.utils.ImageLoader2;
import com.valnolix.ads.core.ValnoLixAssets;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.reward.RewardImageKeys;

/**
 * 向用户展示点击确认框
 */
public class SecondConfirmLayout extends LinearLayout {
    /**
     * Panel size in dp, converted with DensityUtils.dp2px; at density 2 it becomes 520x564 px.
     */
    private static final int CONTENT_WIDTH = 260;
    private static final int CONTENT_HEIGHT = 282;
    // 内容布局左右留白
    private static final int CONTENT_PADDING_HORIZONTAL = 20;
    // 内容布局底部留白
    private static final int CONTENT_PADDING_BOTTOM = 18;

    // 按钮高度
    private static final int BUTTON_HEIGHT = 53;
    // 按钮距底部边距
    private static final int BUTTON_MARGIN_BOTTOM = 18;

    /**
     * The 80 alpha prefix on the two overlay colors is 128 of 255, so they draw at roughly half
     * opacity.
     */
    private static final String COLOR_TEXT_SECONDARY = "#797979";
    private static final String COLOR_SEMI_TRANSPARENT_WHITE = "#80FFFFFF";
    private static final String COLOR_SEMI_TRANSPARENT_BLACK = "#80000000";

    private static final int MARGIN_HINT_TEXT_TOP = 18;

    private static final int TEXT_SIZE_HINT = 11;
    /**
     * This prefix goes in front of TEXT_HINT_DEFAULT only when shaking is enabled in the ad
     * config.
     */
    private static final String TEXT_HINT_WITH_SHAKE_PRE = "摇一摇或";

    private static final int TEXT_SIZE_BUTTON = 16;
    private static final int BUTTON_TEXT_MARGIN_TOP = 13;
    private static final String TEXT_BUTTON_CONTINUE = "继续观看";
    private static final String TEXT_HINT_DEFAULT = "点击查看详情";
    private static final String TEXT_BUTTON_REJECT = "残忍拒绝";

    /**
     * Both are set once by addRewardView during construction; updateRewardText and
     * getRewardContainer read them afterwards.
     */
    private TextView rewardTv;
    private FrameLayout rewardContainer;

    /**
     * The icon size and padding are handed to TextViewImageHelper.setIcon as given, and the units
     * they are read in are decided there.
     */
    private static final int SHAKE_ICON_PADDING = 1;
    private static final float SHAKE_ICON_WIDTH = 19;
    private static final float SHAKE_ICON_HEIGHT = 15;

    /**
     * Only shakeEnabled is read, while the hint text is built, so the config must be non-null when
     * the constructor runs.
     */
    private final AdConfig adConfig;

    public SecondConfirmLayout(Context context, AdConfig adConfig) {
        super(context);

        this.adConfig = adConfig;
        
        // The backdrop fills the layout, and the children are centered vertically as one group, so
        // the panel and hint end up in the middle.
        setBackgroundColor(Color.parseColor(COLOR_SEMI_TRANSPARENT_BLACK));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // The order matters: the LinearLayout stacks children in insertion order, so the panel
        // must be added before the hint to sit above it.
        addContentLayout();
        addBottomHintLayout();
    }

    // 底部提示文字内容
    private void addBottomHintLayout() {
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The 18 dp top margin is the gap between the panel's bottom edge and the hint.
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), MARGIN_HINT_TEXT_TOP);
        textView.setTextColor(Color.parseColor(COLOR_SEMI_TRANSPARENT_WHITE));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_HINT);
        textView.setGravity(Gravity.CENTER);

        configureHintText(textView);  // 根据配置设置提示文字
        addView(textView, layoutParams);
    }

    // 添加内容布局
    private void addContentLayout() {
        FrameLayout contentLayout = new FrameLayout(getContext());
        // The image loads asynchronously, so the panel may show without its background until the
        // callback runs.
        loadBackgroundImage(contentLayout, RewardImageKeys.CONTENT_BACKGROUND);
        // There is no top padding, 20 dp on each side and 18 dp at the bottom. FrameLayout lays
        // children out inside the padding, so the bottom-aligned reject text rests on the 18 dp
        // line, and the button, with its own 18 dp margin, ends 36 dp above the panel's bottom
        // edge.
        contentLayout.setPadding(
                DensityUtils.dp2px(getContext(), CONTENT_PADDING_HORIZONTAL),
                0,
                DensityUtils.dp2px(getContext(), CONTENT_PADDING_HORIZONTAL),
                DensityUtils.dp2px(getContext(), CONTENT_PADDING_BOTTOM)
        );

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), CONTENT_WIDTH),
                DensityUtils.dp2px(getContext(), CONTENT_HEIGHT)
        );
        layoutParams.gravity = Gravity.CENTER;

        // Both children gravitate to the bottom; the button is added first, so where they overlap
        // the reject text draws over it.
        addRewardView(contentLayout);
        addRejectView(contentLayout);
        addView(contentLayout, layoutParams);
    }

    private void addRejectView(ViewGroup parent) {
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        textView.setText(TEXT_BUTTON_REJECT);
        textView.setTextColor(Color.parseColor(COLOR_TEXT_SECONDARY));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_HINT);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new RejectClickListener(this));
        parent.addView(textView, layoutParams);
    }

    private void addRewardView(ViewGroup parent) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The button spans the panel width minus 20 dp padding on each side (260 - 40 = 220 dp)
        // and is 53 dp tall.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), BUTTON_HEIGHT)
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), BUTTON_MARGIN_BOTTOM);

        loadBackgroundImage(frameLayout, RewardImageKeys.BUTTON_BACKGROUND);  // 加载背景
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The text is centered horizontally and pushed 13 dp down from the frame's top instead of
        // being centered vertically; its height matches the frame.
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textLayoutParams.topMargin = DensityUtils.dp2px(getContext(), BUTTON_TEXT_MARGIN_TOP);

        textView.setText(TEXT_BUTTON_CONTINUE);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_BUTTON);
        frameLayout.addView(textView, textLayoutParams);
        // The frame is clickable but gets no listener here; any click handling must be attached by
        // the caller through getRewardContainer.
        frameLayout.setClickable(true);
        parent.addView(frameLayout, layoutParams);

        rewardTv = textView;
        rewardContainer = frameLayout;
    }

    public void updateRewardText(String text) {
        // Null text is ignored so the current label stays; rewardTv is null only if this runs
        // before addRewardView.
        if (rewardTv == null || text == null) {
            return;
        }
        rewardTv.setText(text);
    }

    /**
     * 加载背景图片
     */
    private void loadBackgroundImage(final FrameLayout contentLayout, final String imageKey) {
        // A new BackgroundImageCallback is made per call with this layout, the target frame and
        // the key, so the panel and button loads proceed independently.
        ImageLoader2.getInstance().load(imageKey, new BackgroundImageCallback(this, contentLayout, imageKey));
    }

    /**
     * Returns the clickable 53 dp button frame, not the TextView inside it.
     */
    public View getRewardContainer() {
        return rewardContainer;
    }
    
    // 配置摇一摇小手图标
    private void configureHintText(TextView textView) {
        // With shaking enabled, the hint gets the shake prefix plus the default text, with the
        // phone-shake image as a 19x15 icon and padding 1. Otherwise only the default text is set,
        // with no icon.
        if (adConfig.shakeEnabled) {
            Drawable handDrawable = ValnoLixAssets.getImageDrawable("valnolix/ic_phone_shake.png");
            Pair<Float, Float> iconSizePair = new Pair<>(SHAKE_ICON_WIDTH, SHAKE_ICON_HEIGHT);
            TextViewImageHelper.setIcon(
                    textView,
                    handDrawable,
                    iconSizePair,
                    TEXT_HINT_WITH_SHAKE_PRE + TEXT_HINT_DEFAULT,
                    0,
                    0,
                    SHAKE_ICON_PADDING
            );
        } else {
            textView.setText(TEXT_HINT_DEFAULT);
        }
    }

    /**
     * Returning true consumes every touch that reaches this layout, so taps on the dimmed backdrop
     * do not fall through to views beneath it; children with their own click listeners still
     * handle their taps first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 消费所有触摸事件
        return true;
    }

    // 确认窗点击回调

    ActionCallback callback;

    /**
     * Stores the callback in the package-visible field; it can be replaced at any time and may be
     * null.
     */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to react to the two outcomes of the confirmation.
     */
    public interface ActionCallback {
        /**
         * 点击关闭（残忍拒绝）
         */
        void clickReject();

        /**
         * 确认获取奖励
         */
        void clickGetReward();
    }
}
