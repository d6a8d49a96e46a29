package com.norrinix;

// Stand-in probe of an ad network SDK for the Reaper ad SDK (see NetworkSdk).
public class BaiduSdk extends NetworkSdk {
    private static final BaiduSdk instance = new BaiduSdk();

    public static BaiduSdk getInstance() {
        return instance;
    }
}
