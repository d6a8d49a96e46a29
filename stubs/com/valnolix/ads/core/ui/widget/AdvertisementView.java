// Stand-in for the ValnoLix ad SDK (ad service, not served): the "广告" label of a splash.
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnolix.ads.common.utils.DensityUtils;

public class AdvertisementView extends TextView {
    private String creativeId;

    public AdvertisementView(Context context) {
        super(context);
    }

    public String getCreativeId() {
        return creativeId;
    }

    public static class Builder {
        private int heightDp;
        private String creativeId;

        public Builder setHeight(int heightDp) {
            this.heightDp = heightDp;
            return this;
        }

        public Builder setCreativeId(String creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        /** The label comes with FrameLayout params of the set height. */
        public AdvertisementView build(Context context) {
            AdvertisementView view = new AdvertisementView(context);
            view.creativeId = creativeId;
            view.setText("广告");
            view.setTextColor(Color.WHITE);
            view.setTextSize(12);
            view.setGravity(Gravity.CENTER);
            int padding = DensityUtils.dp2px(context, 8);
            view.setPadding(padding, 0, padding, 0);
            view.setBackgroundColor(Color.parseColor("#80000000"));
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, heightDp)));
            return view;
        }
    }
}
