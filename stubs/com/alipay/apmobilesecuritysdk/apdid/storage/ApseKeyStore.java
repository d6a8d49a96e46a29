// Stand-in for the security SDK's key-store start: with "secStoreKeyStoreSwitch" on, the bundled
// AlipayKeyStore sets up its key pair.
package com.alipay.apmobilesecuritysdk.apdid.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.secstore.KeyStore.AlipayKeyStore;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;

public class ApseKeyStore {
    public static void init(Context context) {
        if (GlobalConfig.isSwitchOn("secStoreKeyStoreSwitch", false)) {
            AlipayKeyStore.getInstance(context);
        }
    }
}
