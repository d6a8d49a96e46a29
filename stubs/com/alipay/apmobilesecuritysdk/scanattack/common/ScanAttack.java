// Stand-in for the security SDK's native attack scan (absent here): no finding.
package com.alipay.apmobilesecuritysdk.scanattack.common;

import android.content.Context;

public class ScanAttack {
    public static final int MODE_DETAIL = 1;
    public static final int CHECK_ALL = 0xff;
    private static final ScanAttack INSTANCE = new ScanAttack();

    public static ScanAttack getInstance() {
        return INSTANCE;
    }

    public String[] getAD104(Context context, int mode, int checks, boolean decrypt, int host, int traceLevel, String tag) {
        return null;
    }

    public String getDyn1(Context context, int switches) {
        return "";
    }
}
