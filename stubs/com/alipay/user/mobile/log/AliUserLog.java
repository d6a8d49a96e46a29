// Stand-in for the user SDK's log, over android.util.Log.
package com.alipay.user.mobile.log;

import android.util.Log;

public class AliUserLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }

    public static void w(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }

    public static void e(String tag, Throwable t) { Log.e(tag, "", t); }
}
