// Stand-in for the ValnoLix ad SDK (ad service, not served): an image view with round corners.
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public void setCornerParams(int radiusPx) {
        RoundLayout.clip(this, radiusPx);
    }
}
