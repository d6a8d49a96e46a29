// Stand-in for the security SDK's start-up helper: registers the service context with its handlers.
package com.alipay.apmobilesecuritysdk;

public class SDKUtils {
    public static void initSDK() {
        ThirdpartServiceContext.initServices();
    }

    public static void initSdk() {
        initSDK();
    }
}
