// Stand-in for the Domob ad SDK (ad service, not served): reward video load result.
package com.domob.sdk.platform.interfaces.ad;

public interface DMRewardAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String message);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String message);
}
