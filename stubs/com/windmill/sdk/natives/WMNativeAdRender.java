// Stand-in for the WindMill mediation SDK (ad host, not served): the app's renderer of a self-rendered native ad.
package com.windmill.sdk.natives;

import android.content.Context;
import android.view.View;

public interface WMNativeAdRender<T> {
    View createView(Context context, int adPatternType);

    void renderAdView(View view, T ad);
}
