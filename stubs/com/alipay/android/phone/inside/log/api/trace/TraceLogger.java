// Stand-in for the Inside SDK's trace logger, over android.util.Log; c() is its debug form.
package com.alipay.android.phone.inside.log.api.trace;

import android.util.Log;

public class TraceLogger {
    /**
     * A null message is logged as the text "null", through String.valueOf.
     */
    public void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    public void error(String tag, Throwable t) { Log.e(tag, "", t); }

    public void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }

    public void c(String tag, String msg) { debug(tag, msg); }

    public void c(String tag, Throwable t) { Log.d(tag, "", t); }
}
