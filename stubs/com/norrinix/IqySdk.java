package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class IqySdk extends NetworkSdk {
    private static final IqySdk instance = new IqySdk();

    public static IqySdk getInstance() {
        return instance;
    }
}
