package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class OctopusSdk extends NetworkSdk {
    private static final OctopusSdk instance = new OctopusSdk();

    public static OctopusSdk getInstance() {
        return instance;
    }
}
