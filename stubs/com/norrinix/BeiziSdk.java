package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class BeiziSdk extends NetworkSdk {
    private static final BeiziSdk instance = new BeiziSdk();

    public static BeiziSdk getInstance() {
        return instance;
    }
}
