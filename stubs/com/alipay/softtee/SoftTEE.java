// Stand-in for the SoftTEE entry: sets up the bundled CryptoComponent and answers its init code.
package com.alipay.softtee;

import android.content.Context;

import com.alipay.softtee.component.CryptoComponent;

public class SoftTEE {
    private static final SoftTEE INSTANCE = new SoftTEE();
    private final CryptoComponent cryptoComponent = new CryptoComponent();

    public static SoftTEE getInstance() {
        return INSTANCE;
    }

    public int init(Context context) {
        return cryptoComponent.init();
    }

    public CryptoComponent getCryptoComponent() {
        return cryptoComponent;
    }
}
