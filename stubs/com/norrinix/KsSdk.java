package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class KsSdk extends NetworkSdk {
    private static final KsSdk instance = new KsSdk();

    public static KsSdk getInstance() {
        return instance;
    }
}
