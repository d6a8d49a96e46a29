// Stand-in for the security SDK's service-framework log: straight to android.util.Log, so that it
// can log while the services themselves are being bound.
package com.alipay.serviceframework;

import android.util.Log;

public class ServiceLog {
    public static void info(String msg) { Log.i("serviceframework", msg); }

    public static void error(String msg) { Log.e("serviceframework", msg); }
}
