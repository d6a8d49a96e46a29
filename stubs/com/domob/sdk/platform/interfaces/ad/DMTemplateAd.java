// Stand-in for the Domob ad SDK (ad service, not served): a loaded template ad (the
// stand-in never has one).
package com.domob.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.domob.sdk.common.code.DMAdBiddingCode;

public interface DMTemplateAd {
    interface AdListener {
        void onAdShow();

        void onAdClick();

        void onRenderSuccess();

        void onRenderFail(int code, String message);
    }

    interface AdInteractionListener extends AdListener {
        void onAdClose();
    }

    interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(int closeType);
    }

    interface DislikeAdListener {
        void onShow();

        void onItemClick(int position, String value);

        void onClose();
    }

    interface RewardAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onRewardArrived(boolean rewardValid, int rewardType, Bundle extraInfo);

        void onSkipVideo();

        void onVideoComplete();

        void onVideoError();
    }

    boolean isReady();

    long getBidPrice();

    View getTemplateView();

    void startRender();

    void setTemplateAdListener(AdListener listener);

    void setSplashAdListener(SplashAdListener listener);

    void setRewardAdListener(RewardAdListener listener);

    void setDislikeAdListener(DislikeAdListener listener);

    void showSplashAd(ViewGroup container);

    void showInteractionAd(Activity activity);

    void showRewardVideoAd(Activity activity);

    void biddingSuccess(int price);

    void biddingFailed(int price, DMAdBiddingCode code);

    void destroy();
}
