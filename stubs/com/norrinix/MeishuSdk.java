package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class MeishuSdk extends NetworkSdk {
    private static final MeishuSdk instance = new MeishuSdk();

    public static MeishuSdk getInstance() {
        return instance;
    }
}
