// Stand-in for the ValnoLix ad SDK (ad service, not served): what an ad layout offers the SDK.
package com.valnolix.ads.core.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import com.valnolix.ads.common.video.VideoPlayer;

public interface AbsExpressContainer {
    ViewGroup getRoot();

    View getAdView();

    VideoPlayer getVideoView();

    View getHotRegionView();

    ShakeView getShakeView();
}
