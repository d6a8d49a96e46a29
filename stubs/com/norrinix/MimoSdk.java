package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class MimoSdk extends NetworkSdk {
    private static final MimoSdk instance = new MimoSdk();

    public static MimoSdk getInstance() {
        return instance;
    }
}
