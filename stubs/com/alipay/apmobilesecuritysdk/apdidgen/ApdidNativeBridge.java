// Stand-in for the security SDK's native device probes (absent here): no value.
package com.alipay.apmobilesecuritysdk.apdidgen;

public class ApdidNativeBridge {
    public static String getAD50(String files, int host) { return null; }

    public static String getAD101(String config, int host) { return null; }

    public static String getAD102(String config, int host) { return null; }

    public static String[] getVersionWatermark(int traceLevel, int host) { return null; }
}
