// Stand-in for the Domob ad SDK (ad service, not served): template ad load result.
package com.domob.sdk.platform.interfaces.ad;

public interface DMLoadTemplateAdListener {
    void onSuccess(DMTemplateAd ad);

    void onFailed(int code, String message);
}
