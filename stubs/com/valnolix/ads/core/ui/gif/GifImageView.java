// Stand-in for the ValnoLix ad SDK (ad service, not served): its image view (stills only),
// with optional round corners.
package com.valnolix.ads.core.ui.gif;

import android.content.Context;
import android.widget.ImageView;

import com.valnolix.ads.common.utils.DensityUtils;
import com.valnolix.ads.core.ui.widget.RoundLayout;

public class GifImageView extends ImageView {
    private boolean roundEnabled;

    public GifImageView(Context context) {
        super(context);
    }

    public void setRoundEnabled(boolean enabled) {
        roundEnabled = enabled;
        setClipToOutline(enabled);
    }

    public void setCornerRadiusDp(float radiusDp) {
        if (roundEnabled) {
            RoundLayout.clip(this, DensityUtils.dp2px(getContext(), radiusDp));
        }
    }
}
