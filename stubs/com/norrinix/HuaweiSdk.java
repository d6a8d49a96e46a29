package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class HuaweiSdk extends NetworkSdk {
    private static final HuaweiSdk instance = new HuaweiSdk();

    public static HuaweiSdk getInstance() {
        return instance;
    }
}
