// Stand-in for the ValnoLix ad SDK (ad service, not served): how an ad is shown.
package com.valnolix.ads.core.modle;

import android.view.View;

public class AdConfig {
    /** 2: video. */
    public int adType;
    public int videoSource;
    public boolean autoPlay;
    public boolean muted;
    public boolean shakeEnabled;
    public View.OnTouchListener touchListener;
}
