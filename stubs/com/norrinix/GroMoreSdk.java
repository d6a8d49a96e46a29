package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class GroMoreSdk extends NetworkSdk {
    private static final GroMoreSdk instance = new GroMoreSdk();

    public static GroMoreSdk getInstance() {
        return instance;
    }
}
