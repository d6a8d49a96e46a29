// Stand-in for the security SDK's UTDID wrapper: hands on to the one in the served alipaysdk-android.
package com.alipay.apmobilesecuritysdk.tool.external;

import android.content.Context;

public class UtdidWrapper {
    public static String getUtdid(Context context) {
        return com.alipay.apmobilesecuritysdk.otherid.UtdidWrapper.getUtdid(context);
    }
}
