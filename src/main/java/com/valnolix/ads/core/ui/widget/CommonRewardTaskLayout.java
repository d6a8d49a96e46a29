/*
 * Builds a full-screen reward task overlay in code: a dimmed backdrop with a centered 273x358 dp
 * card that holds a task panel with a countdown number, hidden fail and success panels, the app
 * icon and name, the description, an action button and a tapping-finger hint. initView creates
 * every view the other methods touch, so it has to run before switchFail, switchSuccess,
 * updateLeftTime or getCtaView do anything useful. Until then their null checks turn them into
 * no-ops, and getCtaView returns null. The switch methods choose which panel is visible and change
 * the button text, while updateLeftTime writes the same seconds value into the task panel's
 * counter and into the bottom line. Images are looked up by RewardImageKeys keys and loaded
 * through the ImageLoader2 singleton.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.common.utils.ImageLoader2;
import com.valnolix.ads.common.utils.ImageViewCallback;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;
import com.valnolix.ads.core.reward.RewardImageKeys;

/**
 * 通用激励任务页布局
 */
public class CommonRewardTaskLayout extends BaseRewardTaskLayout {

    // region Constants
    private static final String COLOR_SEMI_TRANSPARENT_BLACK = "#80000000";
    /**
     * Primary is used for the app name, secondary for the description lines, and highlight for the
     * large countdown number in the task panel.
     */
    private static final String COLOR_TEXT_PRIMARY = "#262626";
    private static final String COLOR_TEXT_SECONDARY = "#797979";
    private static final String COLOR_TEXT_HIGHLIGHT = "#FB233A";
    private static final String COLOR_ICON_PLACEHOLDER = "#BDBDBD";
    private static final String TEXT_BUTTON_DETAIL = "点击查看详情";
    private static final String TEXT_BUTTON_SHAKE_DETAIL = "摇一摇或点击查看详情";
    private static final String TEXT_BUTTON_RETURN = "返回继续体验";
    private static final String TEXT_TIME_LEFT_FORMAT = "仅剩%d秒，即可成功领取奖励";
    private static final String TEXT_APP_NAME_DEFAULT = "应用名称";
    private static final String TAG_CONFIRM_BUTTON = "confirm";
    private static final String TAG_SUCCESS_BG = "success";
    private static final String TAG_FAIL_BG = "fail";
    private static final String TAG_TASK_BG = "task_bg";
    private static final String TAG_TAP_ICON = "tap";
    private static final String TAG_FINGER_ICON = "finger";
    private static final String TAG_APP_ICON = "app icon";
    private static final String TAG_TIP_ICON = "tip";
    // endregion

    // region Views - UI View Layout Containers
    private FrameLayout btnContainer;
    /**
     * taskLayout and tapLayout start visible, while failLayout and successLayout start GONE; the
     * switch methods flip between these states.
     */
    private FrameLayout tapLayout;
    private ViewGroup taskLayout;
    private ViewGroup failLayout;
    private ViewGroup successLayout;
    private ViewGroup contentLayout;
    // endregion

    // region Views - Text Views
    private TextView topLeftTimeView;
    /**
     * Starts hidden and holding the description text; updateLeftTime replaces the text and
     * switchFail is the only method that shows it.
     */
    private TextView bottomLeftTimeView;
    private TextView btnAction;
    // endregion

    // region Constructors
    public CommonRewardTaskLayout(Context context, AdData adData, AdConfig adConfig) {
        super(context, adData, adConfig);
    }
    // endregion

    // region BaseRewardTaskLayout Implementation
    @Override
    public void initView() {
        // The ARGB value puts a 50%-alpha black layer over whatever lies behind the overlay, and
        // the card is centered on top of it.
        setBackgroundColor(Color.parseColor(COLOR_SEMI_TRANSPARENT_BLACK));

        // Sizes are in dp and pass through DensityUtils.dp2px at each use, so the card keeps its
        // physical size across densities. The 165 and 140 dp bottom margins stack the app row
        // above the description, and both sit above the button, which spans 8 + 90 = 98 dp from
        // the card's bottom.
        final float contentWidth = 273f;
        final float contentHeight = 358f;
        final float appInfoViewBottomMargin = 165f;
        final float appTitleViewBottomMargin = 140f;

        contentLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), contentWidth),
                DensityUtils.dp2px(getContext(), contentHeight));
        contentLayoutParams.gravity = Gravity.CENTER;

        addView(contentLayout, contentLayoutParams);

        // contentLayout must already be attached here because the add methods read the field.
        // FrameLayout draws later children on top, so the three panels form the back layer, and
        // the tap hint, added last, covers the button's bottom-right corner.
        addTaskLayout();
        addFailLayout();
        addSuccessLayout();
        addAppInfoView(contentLayout, DensityUtils.dp2px(getContext(), appInfoViewBottomMargin));
        addAppTitleView(contentLayout, DensityUtils.dp2px(getContext(), appTitleViewBottomMargin));
        addActionButton(contentLayout);
        addBottomLeftView(contentLayout);
        addTapLayout(contentLayout);
    }

    @Override
    public void switchFail() {
        // On failure the task panel and finger hint go away and the fail panel appears. The bottom
        // countdown line is revealed so that later updateLeftTime calls stay visible to the user.
        if (taskLayout != null) {
            taskLayout.setVisibility(View.GONE);
        }

        if (tapLayout != null) {
            tapLayout.setVisibility(View.GONE);
        }

        if (successLayout != null) {
            successLayout.setVisibility(View.GONE);
        }

        if (failLayout != null) {
            failLayout.setVisibility(View.VISIBLE);
        }

        if (btnAction != null) {
            btnAction.setText(TEXT_BUTTON_RETURN);
        }

        if (bottomLeftTimeView != null) {
            bottomLeftTimeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void switchSuccess() {
        // On success the other panels and the finger hint are hidden and the success panel is
        // shown; the bottom countdown line is hidden again even if switchFail revealed it earlier.
        if (taskLayout != null) {
            taskLayout.setVisibility(View.GONE);
        }

        if (tapLayout != null) {
            tapLayout.setVisibility(View.GONE);
        }

        if (failLayout != null) {
            failLayout.setVisibility(View.GONE);
        }

        if (successLayout != null) {
            successLayout.setVisibility(View.VISIBLE);
        }

        if (btnAction != null) {
            btnAction.setText(TEXT_BUTTON_RETURN);
        }

        if (bottomLeftTimeView != null) {
            bottomLeftTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLeftTime(int second) {
        // For second = 5 the bottom line gets the format string with 5 substituted and the top
        // counter gets "5"; String.format uses the default locale, so the digit glyphs follow that
        // locale.
        String text = String.format(TEXT_TIME_LEFT_FORMAT, second);

        if (bottomLeftTimeView != null) {
            bottomLeftTimeView.setText(text);
        }

        if (topLeftTimeView != null) {
            topLeftTimeView.setText(String.valueOf(second));
        }
    }

    /**
     * Returns the 90 dp container rather than the inner TextView, so a click handler set by the
     * caller covers the whole button image; it is null before initView.
     */
    public View getCtaView() {
        return btnContainer;
    }
    // endregion

    // region Private Methods - View Creation
    /**
     * 添加操作按钮
     */
    private void addActionButton(ViewGroup contentLayout) {
        // The horizontal margins differ (8 dp left, 15 dp right), so the button sits slightly
        // off-center inside the card.
        final float widthMarginSize1 = 15f;
        final float widthMarginSize2 = 8f;
        final float heightMarginSize = 8f;
        final float heightSize = 90f;
        final float titleTopMarginSize = 23f;
        final float titleTextSize = 16f;

        btnContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), heightSize));
        layoutParams.rightMargin = DensityUtils.dp2px(getContext(), widthMarginSize1);
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), widthMarginSize2);
        layoutParams.bottomMargin = DensityUtils.dp2px(getContext(), heightMarginSize);
        layoutParams.gravity = Gravity.BOTTOM;

        // The loader fetches the button artwork onto the container itself, so the label TextView
        // added next is drawn over that background.
        loadBackgroundImage(btnContainer, RewardImageKeys.CONFIRM_BUTTON, TAG_CONFIRM_BUTTON);

        btnAction = new TextView(getContext());
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        titleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The label is as tall as the container, with gravity CENTER_HORIZONTAL and a 23 dp top
        // margin, so the text sits near the top of the 90 dp image and is not vertically centered.
        titleLayoutParams.topMargin = DensityUtils.dp2px(getContext(), titleTopMarginSize);
        // adConfig has no null check, unlike adData, so it must be non-null here; shakeEnabled
        // picks between the shake-or-tap prompt and the tap-only prompt.
        boolean isShake = adConfig.shakeEnabled;
        String tipText = isShake ? TEXT_BUTTON_SHAKE_DETAIL : TEXT_BUTTON_DETAIL;
        btnAction.setText(tipText);
        btnAction.setTextColor(Color.WHITE);
        btnAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        btnContainer.addView(btnAction, titleLayoutParams);

        contentLayout.addView(btnContainer, layoutParams);
    }

    /**
     * 添加应用信息
     */
    private void addAppInfoView(ViewGroup contentLayout, int bottomMargin) {
        final float layoutHeight = 35f;
        final float marginLeftSize = 30f;
        final float imageSize = 35f;
        final float cornerSize = 10f;

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), layoutHeight));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), marginLeftSize);

        final RoundImageView imageView = new RoundImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grey fill shows through until the icon loads, and it stays when no icon URL is
        // available.
        imageView.setBackgroundColor(Color.parseColor(COLOR_ICON_PLACEHOLDER));
        imageView.setCornerParams(DensityUtils.dp2px(getContext(), cornerSize));
        String icon = null;
        if (adData != null && adData.material != null) {
            icon = adData.material.iconUrl;
        }
        // The icon load is skipped when adData, its material or iconUrl is missing or empty.
        if (!TextUtils.isEmpty(icon)) {
            loadImageToView(imageView, icon, TAG_APP_ICON);
        }
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), imageSize),
                DensityUtils.dp2px(getContext(), imageSize)
        );

        // name
        TextView nameTextView = new TextView(getContext());
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        textViewLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), 10);
        // The placeholder name is used when adData or material is null or appName is empty. The
        // label is limited to one bold line, 10 dp to the right of the 35 dp icon.
        String appName = TEXT_APP_NAME_DEFAULT;
        if (adData != null && adData.material != null && !TextUtils.isEmpty(adData.material.appName)) {
            appName = adData.material.appName;
        }
        nameTextView.setText(appName);
        nameTextView.setTextColor(Color.parseColor(COLOR_TEXT_PRIMARY));
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        nameTextView.setMaxLines(1);
        nameTextView.setTypeface(Typeface.DEFAULT_BOLD);

        linearLayout.addView(imageView, imageViewLayoutParams);
        linearLayout.addView(nameTextView, textViewLayoutParams);

        contentLayout.addView(linearLayout, layoutParams);
    }

    /**
     * 添加应用标题
     */
    private void addAppTitleView(ViewGroup contentLayout, int bottomMargin) {
        final float marginLeftSize = 30f;
        final float textSize = 10f;

        TextView appTitleView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), marginLeftSize);
        appTitleView.setLayoutParams(layoutParams);
        // The description can arrive as null when material.description is null; the text is capped
        // at two lines of 10 sp.
        String appTitle = "";
        if (adData != null && adData.material != null) {
            appTitle = adData.material.description;
        }
        appTitleView.setText(appTitle);
        appTitleView.setTextColor(Color.parseColor(COLOR_TEXT_SECONDARY));
        appTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        appTitleView.setMaxLines(2);

        contentLayout.addView(appTitleView);
    }

    /**
     * 底部的左边的标题
     */
    private void addBottomLeftView(ViewGroup contentLayout) {
        final float bottomMargin = 8f;
        final float textSize = 10f;

        // The line is bottom-centered 8 dp above the card's bottom edge, inside the button's 8 dp
        // margin zone; it starts as the description but is GONE, and updateLeftTime overwrites it
        // with the time-left sentence.
        TextView titleView = new TextView(getContext());
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        titleLayoutParams.bottomMargin = DensityUtils.dp2px(getContext(), bottomMargin);
        titleView.setLayoutParams(titleLayoutParams);
        String tipText = "";
        if (adData != null && adData.material != null) {
            tipText = adData.material.description;
        }
        titleView.setText(tipText);
        titleView.setTextColor(Color.parseColor(COLOR_TEXT_SECONDARY));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setMaxLines(1);
        titleView.setVisibility(View.GONE);

        contentLayout.addView(titleView);
        bottomLeftTimeView = titleView;
    }

    /**
     * 添加失败页面
     */
    private void addFailLayout() {
        // The fail and success panels are 263x321 dp, which is 10 dp narrower and 37 dp shorter
        // than the card. With only BOTTOM gravity they hug the bottom-left corner and leave a 10
        // dp strip on the right.
        final float layoutWidth = 263f;
        final float layoutHeight = 321f;

        FrameLayout layout = new FrameLayout(getContext());
        loadBackgroundImage(layout, RewardImageKeys.FAIL_BG, TAG_FAIL_BG);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                layoutWidth), DensityUtils.dp2px(getContext(), layoutHeight));
        layoutParams.gravity = Gravity.BOTTOM;
        // The panel starts hidden; switchFail is what makes it visible.
        layout.setVisibility(View.GONE);

        contentLayout.addView(layout, layoutParams);
        failLayout = layout;
    }

    /**
     * 添加成功页面
     */
    private void addSuccessLayout() {
        final float layoutWidth = 263f;
        final float layoutHeight = 321f;

        FrameLayout layout = new FrameLayout(getContext());
        // This mirrors the fail panel in size and placement, with the success artwork; it stays
        // GONE until switchSuccess.
        loadBackgroundImage(layout, RewardImageKeys.SUCCESS_BG, TAG_SUCCESS_BG);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                layoutWidth), DensityUtils.dp2px(getContext(), layoutHeight));
        layoutParams.gravity = Gravity.BOTTOM;
        layout.setVisibility(View.GONE);

        contentLayout.addView(layout, layoutParams);
        successLayout = layout;
    }

    /**
     * 添加点击手指
     */
    private void addTapLayout(ViewGroup contentLayout) {
        // The 85x78 dp hint box sits in the card's bottom-right corner. The 35 dp tap icon is at
        // its top-left and the 67x60 dp finger at its bottom-right, starting at (85-67, 78-60) =
        // (18, 18) dp, so the finger overlaps the tap icon by 17 dp in each direction.
        final float layoutWidth = 85f;
        final float layoutHeight = 78f;
        final float tapWidth = 35f;
        final float fingerWidth = 67f;
        final float fingerHeight = 60f;

        tapLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), layoutWidth),
                DensityUtils.dp2px(getContext(), layoutHeight)
        );

        ImageView imageTapView = new ImageView(getContext());
        FrameLayout.LayoutParams tapParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), tapWidth),
                DensityUtils.dp2px(getContext(), tapWidth));
        loadImageToView(imageTapView, RewardImageKeys.TAP_ICON, TAG_TAP_ICON);

        ImageView imageFingerView = new ImageView(getContext());
        FrameLayout.LayoutParams fingerParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), fingerWidth),
                DensityUtils.dp2px(getContext(), fingerHeight));
        fingerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        loadImageToView(imageFingerView, RewardImageKeys.FINGER_ICON, TAG_FINGER_ICON);

        tapLayout.addView(imageTapView, tapParams);
        tapLayout.addView(imageFingerView, fingerParams);
        // Gravity is set on the params before addView, which is when FrameLayout takes them, so
        // the late placement still anchors the box bottom-right.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        contentLayout.addView(tapLayout, layoutParams);
    }

    /**
     * 添加任务
     */
    private void addTaskLayout() {
        // The task panel has the same 273x358 dp as the card, so its background art fills the
        // card; switchFail and switchSuccess hide it.
        final float layoutWidth = 273f;
        final float layoutHeight = 358f;

        FrameLayout layout = new FrameLayout(getContext());
        loadBackgroundImage(layout, RewardImageKeys.TASK_BG, TAG_TASK_BG);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                layoutWidth), DensityUtils.dp2px(getContext(), layoutHeight));
        layoutParams.gravity = Gravity.BOTTOM;

        // The countdown title row goes inside the task panel, so it disappears along with the
        // panel on either switch.
        addTitleView(layout);
        contentLayout.addView(layout, layoutParams);
        taskLayout = layout;
    }

    /**
     * 添加任务标题
     */
    private void addTitleView(ViewGroup contentLayout) {
        // The title row is offset 75 dp from the panel's top and 70 dp from its left, with the
        // number followed by a 125x21 dp tip image.
        final float topMargin = 75f;
        final float leftMargin = 70f;
        final float imgWidth = 125f;
        final float imgHeight = 21f;
        final float textSize = 31f;

        LinearLayout titleLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = DensityUtils.dp2px(getContext(), topMargin);
        titleLayoutParams.leftMargin = DensityUtils.dp2px(getContext(), leftMargin);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The one-argument setTextSize treats 31 as sp. The number stays empty until the first
        // updateLeftTime call writes it through topLeftTimeView.
        textView.setTypeface(null, Typeface.ITALIC | Typeface.BOLD);
        textView.setTextSize(textSize);
        textView.setTextColor(Color.parseColor(COLOR_TEXT_HIGHLIGHT));

        titleLayout.addView(textView, textViewLayoutParams);
        topLeftTimeView = textView;

        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), imgWidth),
                DensityUtils.dp2px(getContext(), imgHeight)
        );
        // In the horizontal row, BOTTOM gravity lines the short tip image up with the bottom of
        // the tall italic number.
        imageViewLayoutParams.gravity = Gravity.BOTTOM;

        loadImageToView(imageView, RewardImageKeys.TIP_ICON, TAG_TIP_ICON);
        titleLayout.addView(imageView, imageViewLayoutParams);

        contentLayout.addView(titleLayout, titleLayoutParams);
    }
    // endregion

    // region Private Methods - Helper Methods
    /**
     * 加载背景图片
     */
    private void loadBackgroundImage(final ViewGroup view, String imageUrl, final String tag) {
        // Nothing loads when the view is null or the key is empty; otherwise the singleton loader
        // fetches imageUrl for the container and hands the result to an ImageViewCallback built on
        // the same view.
        if (view != null && !TextUtils.isEmpty(imageUrl)) {
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            imageLoader.load(imageUrl, view, new ImageViewCallback(view));
        }
    }

    /**
     * 加载图片到 ImageView
     */
    private void loadImageToView(final ImageView imageView, String imageUrl, final String tag) {
        // This is the same guard and loader path as for backgrounds, but it targets an ImageView;
        // callers pass either a RewardImageKeys key or the ad's icon URL.
        if (imageView != null && !TextUtils.isEmpty(imageUrl)) {
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            imageLoader.load(imageUrl, imageView, new ImageViewCallback(imageView));
        }
    }
    // endregion
}
