// Stand-in for the ValnoLix ad SDK (ad service, not served): dp to px.
package com.valnolix.ads.common.utils;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
