// Stand-in for the Domob ad SDK (ad service, not served): splash load result.
package com.domob.sdk.platform.interfaces.ad;

public interface DMSplashAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String message);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String message);
}
