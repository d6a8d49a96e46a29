package com.bytedance.sdk.openadsdk;

import android.view.View;

// Stand-in for the Pangle (CSJ) SDK's splash ad (ad service, not rebuilt; none is ever loaded).
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
