/*
 * Builds an ad's express view inside this FrameLayout, choosing the layout from spec.templateType.
 * Type 8 gives a white rounded card, 9 a full-width frame sized by ratio, 10 a smaller translucent
 * rounded card, and 13 a full-screen black frame with one image. The constructor stores the ad and
 * slot, creates a TemplateViewFactory wired to an ExpressLayoutListener for this layout, then
 * calls initView. initView reads spec and material fields, hands media, ad-info and logo views to
 * the factory, and adds the finished layout as a child, keeping it in adView for getAdView. Any
 * other type adds nothing and leaves adView null.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.ads.R;
import com.valnolix.ads.common.log.AdLog;
import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.common.utils.ImageLoader2;
import com.valnolix.ads.common.utils.ImageViewCallback;
import com.valnolix.ads.common.utils.ScreenUtils;
import com.valnolix.ads.common.video.VideoPlayer;
import com.valnolix.ads.common.video.VideoPlayerConfig;
import com.valnolix.ads.core.ValnoLixAdSlot;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;
import com.valnolix.ads.core.modle.AdMaterial;
import com.valnolix.ads.core.modle.AdSpec;
import com.valnolix.ads.core.modle.AppInformation;
import com.valnolix.ads.core.ui.gif.GifImageView;
import com.valnolix.ads.core.utils.TemplateViewFactory;

/**
 * Abstract, so only subclasses are created; each one receives the template view that this
 * constructor builds.
 */
public abstract class BaseExpressLayout extends FrameLayout implements AbsExpressContainer {
    protected boolean withAnimation = true;
    protected AdData valnoLixAd;
    protected ValnoLixAdSlot adSlot;
    protected TemplateViewFactory templateViewFactory;

    /**
     * Holds the top-level template layout added by initView; it stays null when the template type
     * matches no branch.
     */
    private View adView;

    /**
     * valnoLixAd, adSlot and templateViewFactory are assigned before initView() runs, because it
     * reads all of them. A subclass that overrides initView runs before its own fields are set.
     */
    public BaseExpressLayout(Context context, AdData ad, ValnoLixAdSlot adSlot, AdConfig adConfig) {
        super(context);
        this.valnoLixAd = ad;
        this.adSlot = adSlot;
        // The factory and its listener must exist before initView, which calls createVideoView,
        // createImageView, addAdInfoView and addLogoView on it.
        templateViewFactory = new TemplateViewFactory(adConfig);
        templateViewFactory.setListener(new ExpressLayoutListener(this));
        initView();
    }

    /**
     * Public, so calling it again adds a second template layout to this container and points
     * adView at the newer one.
     */
    public void initView() {
        Context context = getContext();
        int templateType = valnoLixAd.spec.templateType;
        // The scale is reset to 1.0 on every build, and each dp and sp size below is divided by
        // it, so the sizes take effect exactly as written.
        templateViewFactory.scale = 1.0F;
        AdLog.d("create template view " + templateType);
        FrameLayout layout;
        // Type 13 is tested first and the others go through the switch; any value other than 8, 9,
        // 10 or 13 ends with a null layout.
        if (templateType != 13) {
            switch (templateType) {
                case 8: {
                    // 卡片下载
                    RoundLayout card = new RoundLayout(context);
                    // -1 is MATCH_PARENT, but the explicit width and height set next replace it.
                    FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(-1, -1);
                    int cardSize = (int) (ScreenUtils.getScreenWidth(context) * 0.85F);
                    cardParams.width = cardSize;
                    cardParams.height = cardSize;
                    card.setLayoutParams(cardParams);
                    card.setBgColor("#ffffff");
                    card.setRadius(6.0F);
                    // Vertical column that stacks the title, the media and the description; the
                    // app block and button are added to the card itself and placed by gravity over
                    // it.
                    LinearLayout content = new LinearLayout(context);
                    content.setOrientation(LinearLayout.VERTICAL);
                    card.addView(content);
                    String title = valnoLixAd.material.title;
                    TextView titleView;
                    // A null or empty title creates no view, and the restyling block below is
                    // skipped.
                    if (TextUtils.isEmpty(title)) {
                        titleView = null;
                    } else {
                        titleView = new TextView(content.getContext());
                        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
                        titleParams.leftMargin = DensityUtils.dp2px(content.getContext(), 6.0F / templateViewFactory.scale);
                        titleParams.topMargin = DensityUtils.dp2px(content.getContext(), 6.0F / templateViewFactory.scale);
                        titleView.setMaxLines(1);
                        titleView.setText(title);
                        titleView.setEllipsize(TextUtils.TruncateAt.END);
                        titleView.setTextColor(Color.parseColor("#FF000000"));
                        titleView.setTextSize(12.0F / templateViewFactory.scale);
                        content.addView(titleView, titleParams);
                    }
                    // Overrides the 12sp size and 6dp margins set above with 18sp, a 16dp top
                    // margin and a 10dp left margin, rounding dp*density+0.5 down to whole pixels,
                    // e.g. 16dp at density 3.0 gives (int)48.5 = 48 px.
                    if (titleView != null) {
                        titleView.setTextColor(Color.BLACK);
                        titleView.setTextSize(18.0F / templateViewFactory.scale);
                        ViewGroup.MarginLayoutParams titleMargins = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
                        titleMargins.topMargin = (int) (16.0F / templateViewFactory.scale
                                * context.getResources().getDisplayMetrics().density + 0.5F);
                        titleMargins.leftMargin = (int) (10.0F / templateViewFactory.scale
                                * context.getResources().getDisplayMetrics().density + 0.5F);
                        titleView.setLayoutParams(titleMargins);
                    }
                    // Media size in dp: the card width in px is turned into dp minus 6, e.g. 918
                    // px at density 3.0 gives 306 - 6 = 300 dp, and the height is 300*9/16 = 168
                    // dp after integer division drops the .75.
                    int mediaWidth = (int) (cardSize / content.getContext().getResources().getDisplayMetrics().density)
                            - 6;
                    int mediaHeight = mediaWidth * 9 / 16;
                    AdMaterial material = valnoLixAd.material;
                    // Material type 2 takes the video path; every other type is shown as an image.
                    if (2 == material.type) {
                        // 视频素材
                        VideoPlayer player = templateViewFactory.createVideoView(content, material.videoUrl,
                                material.videoCoverUrl, mediaWidth, mediaHeight, 10);
                        // The player config is read, changed and written back, taking autoPlay and
                        // muted from the ad spec.
                        VideoPlayerConfig config = player.getConfig();
                        AdSpec spec = valnoLixAd.spec;
                        config.autoPlay = spec.autoPlay;
                        config.muted = spec.muted;
                        player.setConfig(config);
                        // 16/scale is passed as it stands, with no dp2px conversion, unlike the
                        // margins elsewhere in this card.
                        player.setControlMargin((int) (16.0F / templateViewFactory.scale), 0);
                    } else {
                        GifImageView imageView = templateViewFactory.createImageView(content, material.imageUrl,
                                mediaWidth, mediaHeight, 10);
                        // createImageView can return null here, so styling is done only when a
                        // view exists; CENTER_INSIDE keeps the whole image inside its box and
                        // never enlarges it.
                        if (imageView != null) {
                            imageView.setBackgroundColor(Color.parseColor("#88000000"));
                            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).topMargin = (int) (16.0F
                                    / templateViewFactory.scale * context.getResources().getDisplayMetrics().density
                                    + 0.5F);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                    }
                    AdMaterial materialInfo = valnoLixAd.material;
                    // Without downloadInfo, a single-line grey description goes under the media in
                    // the column; with it, an icon-and-name block is pinned near the card's bottom
                    // instead.
                    if (materialInfo.downloadInfo == null) {
                        String description = materialInfo.description;
                        if (!TextUtils.isEmpty(description)) {
                            TextView descView = new TextView(content.getContext());
                            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-2, -2);
                            descParams.leftMargin = DensityUtils.dp2px(content.getContext(), 10.0F / templateViewFactory.scale);
                            descParams.topMargin = DensityUtils.dp2px(content.getContext(), 10.0F / templateViewFactory.scale);
                            descView.setText(description);
                            descView.setMaxLines(1);
                            descView.setEllipsize(TextUtils.TruncateAt.END);
                            descView.setTextColor(Color.parseColor("#FF888888"));
                            descView.setTextSize(11.0F / templateViewFactory.scale);
                            content.addView(descView, descParams);
                        }
                    } else {
                        // 应用图标和名称
                        LinearLayout appLayout = new LinearLayout(card.getContext());
                        appLayout.setOrientation(LinearLayout.VERTICAL);
                        // Gravity 81 is BOTTOM|CENTER_HORIZONTAL; the 60dp bottom margin keeps
                        // this block above the button, which uses 44dp of height plus a 10dp
                        // bottom margin, 54dp in all.
                        FrameLayout.LayoutParams appParams = new FrameLayout.LayoutParams(-1, -2);
                        appParams.gravity = 81;
                        appParams.leftMargin = DensityUtils.dp2px(appLayout.getContext(), 10.0F / templateViewFactory.scale);
                        appParams.rightMargin = DensityUtils.dp2px(appLayout.getContext(), 10.0F / templateViewFactory.scale);
                        appParams.bottomMargin = DensityUtils.dp2px(appLayout.getContext(), 60.0F / templateViewFactory.scale);
                        String iconUrl = valnoLixAd.material.iconUrl;
                        if (!TextUtils.isEmpty(iconUrl)) {
                            ImageView iconView = new ImageView(appLayout.getContext());
                            if (!TextUtils.isEmpty(iconUrl)) {
                                ImageLoader2.getInstance().loadImage(iconUrl, iconView, new ImageViewCallback(iconView));
                            }
                            // The icon is a fixed 44 x 44 dp square centred in the block (gravity
                            // 17 is CENTER).
                            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                                    DensityUtils.dp2px(appLayout.getContext(), 44.0F / templateViewFactory.scale),
                                    DensityUtils.dp2px(appLayout.getContext(), 44.0F / templateViewFactory.scale));
                            iconParams.gravity = 17;
                            appLayout.addView(iconView, iconParams);
                        }
                        // The name defaults to the material description and is replaced by the app
                        // package name when appInformation has a non-empty one; if both are empty,
                        // no name view is added.
                        String appName = valnoLixAd.material.description;
                        AppInformation appInformation = valnoLixAd.appInformation;
                        if (appInformation != null && !TextUtils.isEmpty(appInformation.getAppPackageName())) {
                            appName = valnoLixAd.appInformation.getAppPackageName();
                        }
                        if (!TextUtils.isEmpty(appName)) {
                            TextView nameView = new TextView(appLayout.getContext());
                            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-1, -2);
                            nameParams.topMargin = DensityUtils.dp2px(appLayout.getContext(), 3.0F / templateViewFactory.scale);
                            nameView.setGravity(17);
                            nameView.setText(appName);
                            nameView.setTextSize(13.0F / templateViewFactory.scale);
                            nameView.setTextColor(Color.parseColor("#FF000000"));
                            appLayout.addView(nameView, nameParams);
                        }
                        card.addView(appLayout, appParams);
                    }
                    // 底部按钮：有应用信息时为下载，否则为查看详情
                    String ctaText = valnoLixAd.appInformation != null ? "\u7acb\u5373\u4e0b\u8f7d" : "\u67e5\u770b\u8be6\u60c5";
                    TextView ctaView = new TextView(card.getContext());
                    // Full-width 44dp button with bottom gravity (80) and 10dp margins on the
                    // sides and bottom, so it runs along the card's lower edge.
                    FrameLayout.LayoutParams ctaParams = new FrameLayout.LayoutParams(-1,
                            DensityUtils.dp2px(card.getContext(), 44.0F / templateViewFactory.scale));
                    ctaParams.gravity = 80;
                    ctaParams.rightMargin = DensityUtils.dp2px(card.getContext(), 10.0F / templateViewFactory.scale);
                    ctaParams.leftMargin = DensityUtils.dp2px(card.getContext(), 10.0F / templateViewFactory.scale);
                    ctaParams.bottomMargin = DensityUtils.dp2px(card.getContext(), 10.0F / templateViewFactory.scale);
                    ctaView.setText(ctaText);
                    ctaView.setTextColor(Color.parseColor("#FF333333"));
                    ctaView.setTextSize(16.0F / templateViewFactory.scale);
                    ctaView.setGravity(17);
                    ctaView.setBackgroundResource(R.drawable.valnolix_cta_bg);
                    card.addView(ctaView, ctaParams);
                    // Ad info and logo are added after the other children, so the FrameLayout
                    // draws them on top; the logo gets a fixed 10dp offset and a 56dp offset
                    // divided by scale.
                    templateViewFactory.addAdInfoView(card, valnoLixAd, 16);
                    templateViewFactory.addLogoView(card, valnoLixAd.material.adLogo, DensityUtils.dp2px(card.getContext(), 10.0F),
                            DensityUtils.dp2px(card.getContext(), 56.0F / templateViewFactory.scale));
                    layout = card;
                    break;
                }
                case 9: {
                    // 全屏宽度，按比例计算高度
                    layout = new FrameLayout(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    AdSpec spec = valnoLixAd.spec;
                    int ratioHeight = spec.ratioHeight == 0 ? 16 : spec.ratioHeight;
                    int ratioWidth = spec.ratioWidth;
                    int layoutHeight = ratioHeight * screenWidth / (ratioWidth != 0 ? ratioWidth : 9);
                    params.width = screenWidth;
                    params.height = layoutHeight;
                    // Colour 0 makes the frame's own background fully transparent.
                    layout.setBackgroundColor(0);
                    layout.setLayoutParams(params);
                    // Wrap-content container, centred by gravity 17, that holds the media, ad info
                    // and logo.
                    FrameLayout container = new FrameLayout(context);
                    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -2);
                    containerParams.gravity = 17;
                    container.setLayoutParams(containerParams);
                    // The frame's pixel size is converted back to dp for createImageView; the
                    // video path below passes zeros instead.
                    float widthDp = screenWidth / layout.getContext().getResources().getDisplayMetrics().density;
                    float heightDp = layoutHeight / layout.getContext().getResources().getDisplayMetrics().density;
                    AdMaterial material = valnoLixAd.material;
                    if (2 == material.type) {
                        VideoPlayer player = templateViewFactory.createVideoView(container, material.videoUrl,
                                material.videoCoverUrl, 0.0F, 0.0F, 0);
                        VideoPlayerConfig config = player.getConfig();
                        AdSpec videoSpec = valnoLixAd.spec;
                        config.autoPlay = videoSpec.autoPlay;
                        config.muted = videoSpec.muted;
                        player.setConfig(config);
                        player.setControlMargin((int) (22.0F / templateViewFactory.scale), 0);
                    } else {
                        // FIT_CENTER scales the image to fit entirely inside the box while keeping
                        // its aspect ratio.
                        templateViewFactory.createImageView(container, material.imageUrl, widthDp, heightDp, 0)
                                .setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    templateViewFactory.addAdInfoView(container, valnoLixAd, 22);
                    templateViewFactory.addLogoView(container, valnoLixAd.material.adLogo,
                            DensityUtils.dp2px(container.getContext(), 10.0F),
                            DensityUtils.dp2px(container.getContext(), 10.0F));
                    layout.addView(container, containerParams);
                    break;
                }
                case 10: {
                    // 小圆角卡片
                    RoundLayout card = new RoundLayout(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                    int cardWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.85F);
                    AdSpec spec = valnoLixAd.spec;
                    int ratioHeight = spec.ratioHeight == 0 ? 16 : spec.ratioHeight;
                    int ratioWidth = spec.ratioWidth;
                    int cardHeight = ratioHeight * cardWidth / (ratioWidth != 0 ? ratioWidth : 9);
                    params.width = cardWidth;
                    params.height = cardHeight;
                    card.setBgColor("#7f000000");
                    card.setRadius(5.0F);
                    card.setLayoutParams(params);
                    float widthDp = cardWidth / card.getContext().getResources().getDisplayMetrics().density;
                    float heightDp = cardHeight / card.getContext().getResources().getDisplayMetrics().density;
                    AdMaterial material = valnoLixAd.material;
                    if (2 == material.type) {
                        VideoPlayer player = templateViewFactory.createVideoView(card, material.videoUrl,
                                material.videoCoverUrl, 0.0F, 0.0F, 0);
                        VideoPlayerConfig config = player.getConfig();
                        AdSpec videoSpec = valnoLixAd.spec;
                        config.autoPlay = videoSpec.autoPlay;
                        config.muted = videoSpec.muted;
                        player.setConfig(config);
                        player.setControlMargin((int) (22.0F / templateViewFactory.scale), 0);
                    } else {
                        GifImageView imageView = templateViewFactory.createImageView(card, material.imageUrl, widthDp, heightDp, 0);
                        if (imageView != null) {
                            // Rounds the image corners by 5dp to match the card's radius.
                            imageView.setRoundEnabled(true);
                            imageView.setCornerRadiusDp(5.0F);
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    }
                    templateViewFactory.addAdInfoView(card, valnoLixAd, 22);
                    templateViewFactory.addLogoView(card, valnoLixAd.material.adLogo,
                            DensityUtils.dp2px(card.getContext(), 10.0F),
                            DensityUtils.dp2px(card.getContext(), 10.0F));
                    layout = card;
                    break;
                }
                // Unknown template types produce no layout, so nothing is added below.
                default:
                    layout = null;
                    break;
            }
        } else {
            // 全屏图片
            layout = new FrameLayout(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            params.width = screenWidth;
            params.height = screenHeight;
            layout.setBackgroundColor(Color.BLACK);
            layout.setLayoutParams(params);
            GifImageView imageView = new GifImageView(context);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -2);
            imageParams.gravity = 17;
            imageView.setLayoutParams(imageParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            String imageUrl = valnoLixAd.material.imageUrl;
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoader2.getInstance().loadImage(imageUrl, imageView, new ImageViewCallback(imageView));
            }
            layout.addView(imageView, imageParams);
        }
        // A null layout is skipped, so adView keeps its previous value, which is null on the first
        // build.
        if (layout != null) {
            addView(layout);
            adView = layout;
        }
    }

    @Override
    public ViewGroup getRoot() {
        // The root is this container itself, while getAdView returns the inner template layout.
        return this;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    /**
     * getVideoView returns this public field; initView keeps the players it creates only in local
     * variables.
     */
    public VideoPlayer videoPlayer;
    @Override
    public VideoPlayer getVideoView() {
        return videoPlayer;
    }
}
