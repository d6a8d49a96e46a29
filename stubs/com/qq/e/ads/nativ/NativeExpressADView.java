package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

// Stand-in for the GDT (Tencent ads) SDK's express feed view (ad service, not rebuilt): it holds no ad.
public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
