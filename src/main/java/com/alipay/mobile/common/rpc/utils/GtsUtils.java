/*
 * Supplies millisecond timestamps meant not to repeat the previous value returned, plus a string
 * form produced by HexaDecimalConvUtil.c10to64.
 */
package com.alipay.mobile.common.rpc.utils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

public final class GtsUtils {
    private static long currentTimeMillis = -1;

    public static final synchronized long getCurrentTimeMillis() {
        long time = System.currentTimeMillis();
        if (time != currentTimeMillis) {
            currentTimeMillis = time;
            return time;
        }
        // Same millisecond as the last call: sleep 5 ms, then reread the clock and store it
        // without comparing again.
        try {
            Thread.sleep(5);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("GtsUtils",e.toString());
        }
        currentTimeMillis = System.currentTimeMillis();
        return currentTimeMillis;
    }

    public static final String get64HexCurrentTimeMillis() {
        return HexaDecimalConvUtil.c10to64(getCurrentTimeMillis());
    }
}
