// Stand-in base of the trusted-terminal modules whose engine is native (absent here): they do not
// initialize.
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.edge.impl.EdgeNativeBridge;

public abstract class NativeTrustedModule implements ITrustedModule {
    @Override
    public int initialize(Context context) {
        return EdgeNativeBridge.UNAVAILABLE;
    }

    @Override
    public int finitialize() {
        return 0;
    }
}
