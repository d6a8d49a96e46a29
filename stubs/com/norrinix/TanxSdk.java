package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class TanxSdk extends NetworkSdk {
    private static final TanxSdk instance = new TanxSdk();

    public static TanxSdk getInstance() {
        return instance;
    }
}
