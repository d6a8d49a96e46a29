package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class JdSdk extends NetworkSdk {
    private static final JdSdk instance = new JdSdk();

    public static JdSdk getInstance() {
        return instance;
    }
}
