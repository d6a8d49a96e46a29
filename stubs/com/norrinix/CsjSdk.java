package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class CsjSdk extends NetworkSdk {
    private static final CsjSdk instance = new CsjSdk();

    public static CsjSdk getInstance() {
        return instance;
    }
}
