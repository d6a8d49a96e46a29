/*
 * Base for splash layouts built through a Builder: subclasses set creative id, animation flag,
 * media URLs, tray height and config, and then build creates a concrete layout. The builder
 * constructor copies those values into fields and then calls initView, which subclasses implement
 * and which can call addImageView and addVideoView to add full-size media children. getAdView and
 * getRoot both return this container, and startCountdown and stopCountdown forward to
 * countdownView only when a subclass has set it.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valnolix.ads.common.video.VideoPlayer;
import com.valnolix.ads.common.video.VideoPlayerConfig;
import com.valnolix.ads.common.video.VideoPlayerFactory;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.ui.gif.GifImageView;

public abstract class BaseSplashLayout extends FrameLayout implements AbsExpressContainer {

    /**
     * Every setter returns the builder so calls can be chained; build is abstract, so each layout
     * variant constructs itself.
     */
    public abstract static class Builder {
        protected String creativeId;
        protected boolean withAnimation;
        protected String videoCoverUrl;
        protected String mainImgUrl;
        protected String videoUrl;
        protected float trayHeight;
        protected AdConfig adConfig;

        public Builder setConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public Builder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        public Builder withAnimation(boolean withAnimation) {
            this.withAnimation = withAnimation;
            return this;
        }

        public Builder setVideoCoverUrl(String videoCoverUrl) {
            this.videoCoverUrl = videoCoverUrl;
            return this;
        }

        public Builder setMainImgUrl(String mainImgUrl) {
            this.mainImgUrl = mainImgUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        /**
         * 托盘高度（dp）
         */
        public Builder setTrayHeightDp(float trayHeight) {
            // Stored as given in dp; no conversion happens here.
            this.trayHeight = trayHeight;
            return this;
        }

        public abstract BaseSplashLayout build(Context context);
    }

    /**
     * Skip-button size in dp and text size in sp, for subclasses to use.
     */
    protected static final int SKIP_WIDTH_DP = 75;
    protected static final int SKIP_HEIGHT_DP = 31;
    protected static final int SKIP_TEXT_SP = 14;

    protected VideoPlayer videoPlayer;
    protected ImageView imageView;
    protected CountdownView countdownView;
    protected String creativeId;
    protected boolean withAnimation;
    protected String videoCoverUrl;
    protected String mainImgUrl;
    protected String videoUrl;
    protected float trayHeight;
    protected AdConfig adConfig;

    /**
     * This constructor does not call initView, so all fields keep their defaults.
     */
    public BaseSplashLayout(Context context) {
        super(context);
    }

    /**
     * The fields are copied before initView runs so it can read them; fields declared in a
     * subclass are not initialized yet at that point.
     */
    public BaseSplashLayout(Context context, Builder builder) {
        this(context);
        this.creativeId = builder.creativeId;
        this.withAnimation = builder.withAnimation;
        this.videoCoverUrl = builder.videoCoverUrl;
        this.mainImgUrl = builder.mainImgUrl;
        this.videoUrl = builder.videoUrl;
        this.trayHeight = builder.trayHeight;
        this.adConfig = builder.adConfig;
        initView();
    }

    public abstract void initView();

    public void addImageView() {

        // With a null or empty URL no view is created, and imageView stays null, so getImageView
        // returns null.
        if (TextUtils.isEmpty(mainImgUrl)){
            return;
        }
        // The view is created and attached here, but mainImgUrl is not loaded into it by this
        // method.
        GifImageView imageView = new GifImageView(getContext());
        LayoutParams imgParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // FIT_XY stretches the image to fill the whole layout, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(imgParams);
        addView(imageView);
        this.imageView = imageView;

    }

    public void addVideoView() {
        // 仅视频类型添加播放器
        if (adConfig.adType != 2){
            return;
        }
        // The player comes from adConfig.videoSource, and autoPlay and muted are applied to its
        // config before it is attached.
        VideoPlayer player = VideoPlayerFactory.create(getContext(),adConfig.videoSource);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        player.setLayoutParams(params);
        VideoPlayerConfig playerConfig = player.getConfig();
        playerConfig.autoPlay = adConfig.autoPlay;
        playerConfig.muted = adConfig.muted;
        player.setConfig(playerConfig);
        this.addView(player);
        videoPlayer = player;
        // Cover and data source are set only after the player is attached and stored in
        // videoPlayer.
        player.setCoverImage(videoCoverUrl, ImageView.ScaleType.FIT_CENTER);
        player.setDataSource(videoUrl);
    }

    @Override
    public View getAdView() {
        return this;
    }

    @Override
    public ViewGroup getRoot() {
        return this;
    }

    @Override
    public VideoPlayer getVideoView() {
        return videoPlayer;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void startCountdown() {
        if (this.countdownView != null) this.countdownView.start();
    }

    public void stopCountdown() {
        if (this.countdownView != null) this.countdownView.stop();
    }
}
