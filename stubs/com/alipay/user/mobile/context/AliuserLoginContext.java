// Stand-in for the user SDK's login context: the Inside callback waiting for a login result.
package com.alipay.user.mobile.context;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

public class AliuserLoginContext {
    private static volatile IInsideServiceCallback insideCallback;

    public static IInsideServiceCallback getInsideCallback() {
        return insideCallback;
    }

    public static void setInsideCallback(IInsideServiceCallback callback) {
        insideCallback = callback;
    }
}
