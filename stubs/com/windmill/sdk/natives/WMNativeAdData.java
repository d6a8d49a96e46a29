// Stand-in for the WindMill mediation SDK (ad host, not served): one native ad as the
// custom adapters hand it over.
package com.windmill.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.List;

public abstract class WMNativeAdData {

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindMillError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public interface AppInfo {
        String getAppName();

        String getAppVersion();

        String getDeveloperName();

        String getPrivacyUrl();

        String getPermissionInfo();

        String getPermissionInfoUrl();

        String getFunctionDescUrl();

        long getAppPackageSize();

        String getAppPackageName();
    }

    public abstract int getNetworkId();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getCTAText();

    public abstract View getAdChoice();

    public abstract Bitmap getAdLogo();

    public abstract List<String> getImageUrlList();

    public abstract List<WMImage> getImageList();

    public abstract int getAdPatternType();

    public abstract int getInteractionType();

    public abstract boolean isExpressAd();

    public abstract boolean isNativeDrawAd();

    public abstract View getExpressAdView();

    public abstract void render();

    public abstract void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender adRender);

    public abstract void bindViewForInteraction(Context context, View view, List<View> clickViews, List<View> creativeViews, View dislikeView);

    public abstract void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes);

    public abstract void bindMediaView(Context context, ViewGroup mediaLayout);

    public abstract void setInteractionListener(NativeAdInteractionListener listener);

    public abstract void setMediaListener(NativeADMediaListener listener);

    public abstract void setDownloadListener(AppDownloadListener listener);

    public abstract void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback);

    public abstract void startVideo();

    public abstract void pauseVideo();

    public abstract void resumeVideo();


    public abstract void destroy();

    public void stopVideo() {
    }

    public AppInfo getAppInfo() {
        return null;
    }

    public void setAdLogoParams(FrameLayout.LayoutParams params) {
    }

    public void registerViewBidder(WMViewBinder viewBinder) {
    }

    public WMImage getVideoCoverImage() {
        return null;
    }

    public View getCustomizeVideo() {
        return null;
    }

    public void setMediaViewOption(WMVideoOption option) {
    }
}
