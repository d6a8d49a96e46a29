package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class VivoSdk extends NetworkSdk {
    private static final VivoSdk instance = new VivoSdk();

    public static VivoSdk getInstance() {
        return instance;
    }
}
