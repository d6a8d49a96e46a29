// Stand-in for the security SDK's injection scan (native in the SDK): nothing found.
package com.alipay.apmobilesecuritysdk.tool.appliist;

import android.content.Context;

public class InjectScanUtil {
    public static class InjectScanResult {
        public String name;
        public String detail;
    }

    public static InjectScanResult scan(Context context) {
        return null;
    }
}
