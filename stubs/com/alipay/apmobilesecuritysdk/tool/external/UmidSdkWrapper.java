// Stand-in for the security SDK's UMID wrapper: the token comes from the served alipaysdk-android;
// the UMID SDK that makes temporary tokens is absent, so there is none.
package com.alipay.apmobilesecuritysdk.tool.external;

import android.content.Context;

public class UmidSdkWrapper {
    public static String getUmidToken(Context context) {
        String token = com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper.getSecurityToken(context);
        return token == null ? "" : token;
    }

    public static String getUmidTokenTemp(Context context) {
        return "";
    }
}
