package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class ToponSdk extends NetworkSdk {
    private static final ToponSdk instance = new ToponSdk();

    public static ToponSdk getInstance() {
        return instance;
    }
}
