/*
 * Implements the SDK's native-ad render callback. createView hands out one cached inflated layout,
 * and renderAdView fills it for one ad, either as a vertical big-image card (mVerticalRender == 1)
 * or as a horizontal text-and-image row. Box sizes come from the constructor's dp values,
 * converted to pixels, with a fallback when either is zero. For image ads, renderAdView stores the
 * first image in ImageData, and setImageAndBg then fits a sharp copy inside the box over a blurred
 * copy loaded with Glide; video ads instead bind the SDK media view to a frame. View references
 * are looked up again on every render and kept in fields, so the public dislike and close views
 * point into the most recently rendered layout.
 */
package com.lanmevik.media.flow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.windmill.sdk.natives.WMImage;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;
import com.windmill.sdk.natives.WMVideoOption;
import com.windmill.sdk.natives.WMViewBinder;
import com.lanmevik.media.PandaMediaManager;
import com.lanmevik.media.R;
import com.lanmevik.media.utils.AdGlideRoundTransform;
import com.lanmevik.media.utils.BlurAndRoundTransform;
import com.lanmevik.media.utils.PandaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one cached root view, and the rendered ad's image in ImageData, so one instance serves one
 * ad slot at a time.
 */
public class NativeAdRender implements WMNativeAdRender<WMNativeAdData> {

    /**
     * Used for pixel sizes and SDK binding in renderAdView; setImageAndBg loads images through
     * PandaMediaManager.mContext instead.
     */
    private Context context;

    /**
     * Box width and height in pixels; if either is zero, the first renderAdView call replaces
     * both, and later renders reuse the replacement.
     */
    private int mWidthPX;
    private int mHeightPX;
    //1:竖版大图布局，其它:左右图文布局
    private int mVerticalRender;
    /**
     * Empty or null hides both tips labels, and the horizontal layout then gives their 15dp strip
     * back to the card.
     */
    private String adTipsStr;


    /**
     * Width and height arrive in dp and are converted once here; verticalRender picks the layout
     * on every later render.
     */
    public NativeAdRender(Context context, int width, int height, int verticalRender, String adTipsStr){
        this.context = context;
        mWidthPX = PandaUtils.dip2px(context, width);
        mHeightPX = PandaUtils.dip2px(context, height);
        this.mVerticalRender = verticalRender;
        this.adTipsStr = adTipsStr;

    }

    /**
     * Maps the SDK network id to a logo drawable by background, with several ids sharing one
     * drawable; any id not listed leaves the view's background as it was.
     */
    private void setAdLogoImg(int networkId, ImageView iv_logo) {
        if (networkId == 13 || networkId == 22) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_csj);
        } else if (networkId == 16) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_gdt);
        } else if (networkId == 9 || networkId == 999) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_sigmob);
        } else if (networkId == 19) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_ks);
        } else if (networkId == 11198 || networkId == 11199 || networkId == 11194) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_yuanqi);
        } else if (networkId == 11195 || networkId == 11201 || networkId == 11202) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_welbetia);
        } else if (networkId == 11263 || networkId == 11267) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_duomeng);
        } else if (networkId == 21) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_baidu);
        } else if (networkId == 10695 || networkId == 10696) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_wh);
        } else if (networkId == 41) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_zy);
        } else if (networkId == 11181 || networkId == 11182) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_valnolix);
        } else if (networkId == 28) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_qm);
        }else if (networkId == 35) {
            iv_logo.setBackgroundResource(R.drawable.yt_logo_ms);
        }
    }


    /**
     * Public and assigned only in renderAdView, so it is null before the first render.
     */
    public ImageView iv_native_dislike;

    /**
     * These references are refreshed from the passed view at the start of each renderAdView and
     * are only valid for that layout.
     */
    private LinearLayout ll_native_container;
    private TextView tv_ad_tips;
    private TextView tv_ad_big_tips;
    private RelativeLayout rl_native_container;
    private RelativeLayout rl_native_artical;
    private RelativeLayout rl_native_ad_img;
    private ImageView iv_native_img;
    private RelativeLayout Image_layout;
    private TextView tv_native_title;
    private TextView tv_native_desc;
    private ImageView iv_native_ad_logo;
    private TextView tv_cta;
    private FrameLayout media_layout;

    private RelativeLayout Image_big_layout;
    private ImageView native_bigimage;
    private RelativeLayout rl_native_container_cq;
    private RelativeLayout rl_native_vertical;
    private ImageView native_big_img;
    /**
     * Public like iv_native_dislike and likewise null until renderAdView has run.
     */
    public RelativeLayout native_big_close;
    private ImageView native_big_ad_logo;
    private ImageView native_img;
    private FrameLayout media_big_layout;

    private View parentView;
    /**
     * Returns the same inflated view for every ad rather than a new one per call.
     */
    @Override
    public View createView(Context context, int adPatternType) {
        // Inflated with a null parent, so the root's own layout params are not applied until a
        // caller adds it somewhere.
        if (parentView == null){
            parentView = LayoutInflater.from(context).inflate(R.layout.ytad_native_ad_view, null);
        }
        // A view can have only one parent, so the cached root is detached from where a previous ad
        // placed it before it is handed out again.
        if(parentView.getParent() != null){
            ((ViewGroup)parentView.getParent()).removeView(parentView);
        }
        return parentView;
    }
    /**
     * Set by renderAdView and read by setImageAndBg, so renderAdView must assign it before calling
     * that method.
     */
    private WMImage ImageData;

    /**
     * Looks up every view, sizes the chosen container to mWidthPX by mHeightPX, registers click
     * views with the SDK, and then either loads the first image or binds the video view.
     */
    @Override
    public void renderAdView(View view, WMNativeAdData ad) {
        // Cleared first so a previous ad's image is not drawn when this ad has no image list or is
        // a video.
        ImageData = null;
        Image_big_layout = view.findViewById(R.id.Image_big_layout);
        native_bigimage = view.findViewById(R.id.native_bigimage);

        ll_native_container = view.findViewById(R.id.ll_native_container);
        tv_ad_tips = view.findViewById(R.id.tv_ad_tips);
        rl_native_container = view.findViewById(R.id.rl_native_container);

        rl_native_artical = view.findViewById(R.id.rl_native_artical);
        rl_native_ad_img = view.findViewById(R.id.rl_native_ad_img);
        iv_native_img = view.findViewById(R.id.iv_native_img);

        Image_layout = view.findViewById(R.id.Image_layout);
        tv_native_title = view.findViewById(R.id.tv_native_title);
        tv_native_desc = view.findViewById(R.id.tv_native_desc);
        iv_native_ad_logo = view.findViewById(R.id.iv_native_ad_logo);
        iv_native_dislike = view.findViewById(R.id.iv_native_dislike);
        tv_cta = view.findViewById(R.id.tv_cta);
        media_layout = view.findViewById(R.id.media_layout);
        rl_native_vertical = view.findViewById(R.id.rl_native_vertical);
        native_big_img = view.findViewById(R.id.native_big_img);
        native_big_close = view.findViewById(R.id.native_big_close);
        native_big_ad_logo = view.findViewById(R.id.native_big_ad_logo);
        native_img = view.findViewById(R.id.native_img);
        media_big_layout = view.findViewById(R.id.media_big_layout);
        tv_ad_big_tips = view.findViewById(R.id.tv_ad_big_tips);


        // Example: on a 1080px-wide screen at 3px per dp, the box becomes 1080 - 60 = 1020px wide
        // and 300px high.
        if (mWidthPX == 0 || mHeightPX == 0){
            mWidthPX = PandaUtils.getScreenWidth(context);
            mWidthPX = mWidthPX - PandaUtils.dip2px(context, 20);
            mHeightPX  = PandaUtils.dip2px(context, 100);
        }

        // Only network id 16 gets zero-by-zero logo params; every other id skips this call.
        if (ad.getNetworkId() == 16){
            FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(0,0);
            ad.setAdLogoParams(adLogoParams);
        }

        // Both the vertical and horizontal tips labels are toggled together, whichever layout is
        // shown.
        if (TextUtils.isEmpty(adTipsStr)){
            tv_ad_big_tips.setVisibility(View.GONE);
            tv_ad_tips.setVisibility(View.GONE);
        }else {
            tv_ad_big_tips.setVisibility(View.VISIBLE);
            tv_ad_tips.setVisibility(View.VISIBLE);
            tv_ad_tips.setText(adTipsStr);
            tv_ad_big_tips.setText(adTipsStr);
        }

        // The MATCH_PARENT and WRAP_CONTENT values are overwritten at once, so the container is
        // always exactly mWidthPX by mHeightPX.
        FrameLayout.LayoutParams rlParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rlParams3.width = mWidthPX;
        rlParams3.height = mHeightPX;

        // The vertical branch hides the horizontal container and shows rl_native_vertical in the
        // same pixel box.
        if (mVerticalRender == 1){
            ll_native_container.setVisibility(View.GONE);
            rl_native_vertical.setVisibility(View.VISIBLE);
            rl_native_vertical.setLayoutParams(rlParams3);
            // For network id 22 only, the SDK is told which child ids hold the main image and the
            // media view inside the root.
            if (ad.getNetworkId() == 22) {
                WMViewBinder viewBinder = new WMViewBinder.Builder(view.getId())
                        .mainImageId(native_big_img.getId())
                        .mediaViewIdId(media_big_layout.getId())
                        .build();
                ad.registerViewBidder(viewBinder);
            }

            setAdLogoImg(ad.getNetworkId(), native_big_ad_logo);

            int adPatternType = ad.getAdPatternType();




            // The vertical card registers the root and, for image ads, the big image as click
            // views, with no creative views.
            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            clickViewList.add(view);

            List<View> picList = new ArrayList<>();
            //1、2:图片广告 4:视频广告
            if (adPatternType == 1 || adPatternType == 2) {
                List<WMImage> adImageInfoList = ad.getImageList();
                if (adImageInfoList != null && !adImageInfoList.isEmpty()){
                    // Only the first image is used; a null or empty list leaves ImageData null and
                    // the picture list empty.
                    ImageData = adImageInfoList.get(0);
                    Image_big_layout.setVisibility(View.VISIBLE);
                    media_big_layout.setVisibility(View.GONE);
                    native_big_img.setScaleType(ImageView.ScaleType.FIT_XY);
                    picList.add(native_big_img);
                    clickViewList.add(native_big_img);
                }
            }

            // finalBg is native_big_img and gets the blurred copy; native_bigimage gets the sharp
            // image. Without images for this ad, ImageData is null and nothing is loaded.
            setImageAndBg(native_big_img, native_bigimage);

            // Binding happens after the click list is final; a view added to clickViewList after
            // this call would not be registered.
            ad.bindViewForInteraction(context, view, clickViewList, creativeViewList, null);

            // Video is bound only when no picture was added, so an image-type ad never shows the
            // media frame.
            if (picList.isEmpty() && adPatternType == 4){
                ad.getVideoCoverImage();
                ad.getCustomizeVideo();
                ad.setMediaViewOption(new WMVideoOption.Builder()
                        .setEnableDetailPage(true)
                        .setNeedCoverImage(true)
                        .setEnableUserControl(false)
                        .setNeedProgressBar(false)
                        .build());
                Image_big_layout.setVisibility(View.GONE);
                media_big_layout.setVisibility(View.VISIBLE);
                // Image and media frames swap visibility before binding, so only the video area is
                // visible.
                ad.bindMediaView(context, media_big_layout);
            }

        } else {
            // The horizontal variant also maps title, description and call-to-action ids for
            // network id 22.
            if (ad.getNetworkId() == 22) {
                WMViewBinder viewBinder = new WMViewBinder.Builder(view.getId())
                        .titleId(tv_native_title.getId())
                        .descriptionTextId(tv_native_desc.getId())
                        .callToActionId(tv_cta.getId())
                        .mainImageId(iv_native_img.getId())
                        .mediaViewIdId(media_layout.getId())
                        .build();
                ad.registerViewBidder(viewBinder);
            }

            ll_native_container.setVisibility(View.VISIBLE);
            rl_native_vertical.setVisibility(View.GONE);
            ll_native_container.setLayoutParams(rlParams3);

            // With a tips string, the card loses 15dp of height and the tips label takes exactly
            // that 15dp below it, so the two still sum to mHeightPX.
            if (TextUtils.isEmpty(adTipsStr)) {
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams.width = mWidthPX;
                llParams.height = mHeightPX;
                rl_native_container.setLayoutParams(llParams);
            }else {
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams.width = mWidthPX;
                llParams.height = mHeightPX - PandaUtils.dip2px(context, 15);
                rl_native_container.setLayoutParams(llParams);

                LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams1.width = mWidthPX;
                llParams1.height = PandaUtils.dip2px(context, 15);
                tv_ad_tips.setLayoutParams(llParams1);
            }

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // The image column is one third of the width left after 30dp of margins; at 3px per dp
            // and mWidthPX 1020 this is (1020 - 90) / 3 = 310px.
            rlParams.width = (mWidthPX - PandaUtils.dip2px(context, 30)) / 3;


            // Height subtracts 20dp of vertical margin, plus the 15dp tips strip when tips are
            // shown; at 3px per dp and 300px this gives 240px or 195px.
            if (TextUtils.isEmpty(adTipsStr)){
                rlParams.height = mHeightPX - PandaUtils.dip2px(context, 20);
            }else {
                rlParams.height = mHeightPX - PandaUtils.dip2px(context, 35);
            }
            rlParams.rightMargin = PandaUtils.dip2px(context, 10);
            rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl_native_ad_img.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (TextUtils.isEmpty(adTipsStr)){
                rparams.height = mHeightPX - PandaUtils.dip2px(context, 20);
            }else {
                rparams.height = mHeightPX - PandaUtils.dip2px(context, 35);
            }
            // The text column takes the other two thirds of the same remainder, (1020 - 90) * 2 /
            // 3 = 620px in the example above.
            rparams.width = (mWidthPX - PandaUtils.dip2px(context, 30)) * 2 / 3;
            rparams.setMargins(PandaUtils.dip2px(context, 10), PandaUtils.dip2px(context, 10), PandaUtils.dip2px(context, 10), PandaUtils.dip2px(context, 10));
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            rl_native_artical.setLayoutParams(rparams);
            // The title view shows the ad's description, falling back to a fixed string when the
            // description is empty.
            if (!TextUtils.isEmpty(ad.getDesc())) {
                tv_native_title.setText(ad.getDesc());
            } else {
                tv_native_title.setText("点击查看详情");
            }
            setAdLogoImg(ad.getNetworkId(), iv_native_ad_logo);
            int adPatternType = ad.getAdPatternType();





            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            // Only the call-to-action label is a creative view; the root and any main image are
            // ordinary click views.
            creativeViewList.add(tv_cta);

            clickViewList.add(view);
            List<View> picList = new ArrayList<>();
            //1、2:图片广告 4:视频广告
            if (adPatternType == 1 || adPatternType == 2) {
                List<WMImage> adImageInfoList = ad.getImageList();
                if (adImageInfoList != null && !adImageInfoList.isEmpty()){
                    ImageData = adImageInfoList.get(0);
                    Image_layout.setVisibility(View.VISIBLE);
                    media_layout.setVisibility(View.GONE);
                    native_img.setScaleType(ImageView.ScaleType.FIT_XY);
                    picList.add(native_img);
                    clickViewList.add(native_img);
                }
            }
            // Here native_img receives the blurred background and iv_native_img the sharp image.
            setImageAndBg(native_img,iv_native_img);
            ad.bindViewForInteraction(context, view, clickViewList, creativeViewList, null);

            // Same rule as the vertical branch: the media frame replaces the image frame only for
            // pattern 4 with no picture.
            if (picList.isEmpty() && adPatternType == 4){
                ad.getVideoCoverImage();
                ad.getCustomizeVideo();
                ad.setMediaViewOption(new WMVideoOption.Builder()
                        .setEnableDetailPage(true)
                        .setNeedCoverImage(true)
                        .setEnableUserControl(false)
                        .setNeedProgressBar(false)
                        .build());
                Image_layout.setVisibility(View.GONE);
                media_layout.setVisibility(View.VISIBLE);
                ad.bindMediaView(context, media_layout);
            }

            // An empty call-to-action text from the ad falls back to a fixed label.
            String buttonString = ad.getCTAText();
            if (!TextUtils.isEmpty(buttonString) ) {
                tv_cta.setText(buttonString);
            } else {
                tv_cta.setText("查看详情");
            }
        }

    }

    /**
     * Fits ImageData's declared size into mWidthPX by mHeightPX, keeping its aspect ratio, and
     * centers finalImg in its parent; when the ratios differ, the blurred copy fills finalBg
     * behind it.
     */
    private void setImageAndBg(ImageView finalBg,ImageView finalImg) {
        // No image was chosen for this ad, so neither view is loaded or resized.
        if (ImageData == null){
            return;
        }
        int width = ImageData.getWidth();
        int height = ImageData.getHeight();
        int vW = mWidthPX;
        int vH = mHeightPX;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The ratio comparison picks the branch; a 0 by 0 image gives NaN, fails the first test
        // and falls to the exact-fit branch.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        //显示模糊背景
        if ((double) vW / vH > (double) width / height) {//图片更窄
            // Narrower image: the height is fixed to the box height minus 20dp. Example: box 1020
            // by 300 at 3px per dp, image 600 by 400, so 3.4 > 1.5, height 240 and width 240 * 600
            // / 400 = 360.
            int visHeight = vH - PandaUtils.dip2px(PandaMediaManager.mContext, 20);
            int nHeight = visHeight;
            int nWidth = visHeight * width / height;
            lp.width = nWidth;
            lp.height = nHeight;
            finalImg.setLayoutParams(lp);

            // Blur and rounding go onto finalBg, and only rounding onto the sharp image, which
            // sits on top.
            Glide.with(PandaMediaManager.mContext)
                    .load(ImageData.getImageUrl())
                    .transform(new BlurAndRoundTransform(PandaMediaManager.mContext,0, 5))
                    .into(finalBg);
            Glide.with(PandaMediaManager.mContext)
                    .load(ImageData.getImageUrl())
                    .transform(new AdGlideRoundTransform(PandaMediaManager.mContext, 5))
                    .into(finalImg);
        } else if ((width == 0 && height == 0) || (double) vW / vH == (double) width / height) {
            // Matching ratios, or no declared size, fill the whole box with the sharp image and
            // load nothing into finalBg.
            lp.width = vW;
            lp.height = vH;
            finalImg.setLayoutParams(lp);
            //清晰图
            Glide.with(PandaMediaManager.mContext)
                    .load(ImageData.getImageUrl())
                    .into(finalImg);
        } else {//图片更宽
            // Wider image: the width is fixed to the box width minus 20dp. Example: box 1020 by
            // 300 at 3px per dp, image 1200 by 200, so 6 > 3.4, width 960 and height 960 * 200 /
            // 1200 = 160.
            int visWidth = vW - PandaUtils.dip2px(PandaMediaManager.mContext, 20);
            int nWidth = visWidth;
            int nHeight = visWidth * height / width;
            lp.width = nWidth;
            lp.height = nHeight;
            finalImg.setLayoutParams(lp);
            // The same blurred-background and rounded-foreground pair as the narrower case, over
            // the resized sharp view.
            Glide.with(PandaMediaManager.mContext)
                    .load(ImageData.getImageUrl())
                    .transform(new BlurAndRoundTransform(PandaMediaManager.mContext, 0, 5))
                    .into(finalBg);
            Glide.with(PandaMediaManager.mContext)
                    .load(ImageData.getImageUrl())
                    .transform(new AdGlideRoundTransform(PandaMediaManager.mContext, 5))
                    .into(finalImg);
        }
    }

}
