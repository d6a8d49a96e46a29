package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class MeiyueSdk extends NetworkSdk {
    private static final MeiyueSdk instance = new MeiyueSdk();

    public static MeiyueSdk getInstance() {
        return instance;
    }
}
