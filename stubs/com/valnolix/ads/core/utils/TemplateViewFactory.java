// Stand-in for the ValnoLix ad SDK (ad service, not served): builds the parts of an ad
// template (media, ad label, logo) into a parent.
package com.valnolix.ads.core.utils;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.common.utils.ImageLoader2;
import com.valnolix.ads.common.utils.ImageViewCallback;
import com.valnolix.ads.common.video.VideoPlayer;
import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;
import com.valnolix.ads.core.ui.gif.GifImageView;

public class TemplateViewFactory {
    /** Reports a tap on the built template. */
    public interface Listener {
        void onTemplateClick(View view);
    }

    public float scale = 1.0f;
    private final AdConfig adConfig;
    private Listener listener;

    public TemplateViewFactory(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private int size(ViewGroup parent, float dp) {
        return dp <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtils.dp2px(parent.getContext(), dp);
    }

    private void add(ViewGroup parent, View view, float widthDp, float heightDp) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onTemplateClick(v);
        });
        parent.addView(view, new ViewGroup.MarginLayoutParams(size(parent, widthDp), size(parent, heightDp)));
    }

    public VideoPlayer createVideoView(ViewGroup parent, String videoUrl, String coverUrl, float widthDp, float heightDp, int radiusDp) {
        VideoPlayer player = new VideoPlayer(parent.getContext());
        player.getConfig().autoPlay = adConfig != null && adConfig.autoPlay;
        player.setCoverImage(coverUrl, ImageView.ScaleType.FIT_CENTER);
        player.setDataSource(videoUrl);
        add(parent, player, widthDp, heightDp);
        return player;
    }

    public GifImageView createImageView(ViewGroup parent, String imageUrl, float widthDp, float heightDp, int radiusDp) {
        GifImageView imageView = new GifImageView(parent.getContext());
        if (radiusDp > 0) {
            imageView.setRoundEnabled(true);
            imageView.setCornerRadiusDp(radiusDp);
        }
        ImageLoader2.getInstance().load(imageUrl, imageView, new ImageViewCallback(imageView));
        add(parent, imageView, widthDp, heightDp);
        return imageView;
    }

    /** The "广告" label at the parent's top left. */
    public void addAdInfoView(ViewGroup parent, AdData ad, int marginDp) {
        TextView label = new TextView(parent.getContext());
        label.setText("广告");
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.parseColor("#66000000"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START);
        params.leftMargin = params.topMargin = DensityUtils.dp2px(parent.getContext(), marginDp / scale);
        parent.addView(label, params);
    }

    /** The network's logo at the parent's bottom left. */
    public void addLogoView(ViewGroup parent, String logoUrl, int leftMarginPx, int bottomMarginPx) {
        ImageView logo = new ImageView(parent.getContext());
        ImageLoader2.getInstance().load(logoUrl, logo, new ImageViewCallback(logo));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, DensityUtils.dp2px(parent.getContext(), 14), Gravity.BOTTOM | Gravity.START);
        params.leftMargin = leftMarginPx;
        params.bottomMargin = bottomMarginPx;
        parent.addView(logo, params);
    }
}
