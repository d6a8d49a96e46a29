// Stand-in for the ValnoLix ad SDK (ad service, not served): a plain player, a VideoView
// over its cover image.
package com.valnolix.ads.common.video;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.valnolix.ads.common.utils.ImageLoader2;
import com.valnolix.ads.common.utils.ImageViewCallback;

public class VideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView cover;
    private VideoPlayerConfig config = new VideoPlayerConfig();

    public VideoPlayer(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        cover = new ImageView(context);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(mp -> {
            cover.setVisibility(GONE);
            if (config.muted) {
                mp.setVolume(0f, 0f);
            }
        });
    }

    public VideoPlayerConfig getConfig() {
        return config;
    }

    public void setConfig(VideoPlayerConfig config) {
        this.config = config;
    }

    /** The stand-in player draws no controls and no mute button to place. */
    public void setControlMargin(int left, int top) {
    }

    public void setMutePosition(int right, int top) {
    }

    public void setCoverImage(String url, ImageView.ScaleType scaleType) {
        cover.setScaleType(scaleType);
        ImageLoader2.getInstance().load(url, cover, new ImageViewCallback(cover));
    }

    public void setDataSource(String url) {
        if (url == null) {
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        if (config.autoPlay) {
            videoView.start();
        }
    }
}
