package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class GdtSdk extends NetworkSdk {
    private static final GdtSdk instance = new GdtSdk();

    public static GdtSdk getInstance() {
        return instance;
    }
}
