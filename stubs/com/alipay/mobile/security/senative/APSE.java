// Stand-in for the security engine's native entry (no native library here): init answers
// "not loaded" (major code 1).
package com.alipay.mobile.security.senative;

import android.content.Context;

public class APSE {
    public APSE(int mode) {
    }

    public long init(Context context) {
        return 1L << 32;
    }
}
