package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class OppoSdk extends NetworkSdk {
    private static final OppoSdk instance = new OppoSdk();

    public static OppoSdk getInstance() {
        return instance;
    }
}
