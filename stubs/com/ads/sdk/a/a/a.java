package com.ads.sdk.a.a;

// Stand-in for the ad aggregator's device info (obfuscated name kept): the device's OAID, set by the SDK loader.
public class a {
    public final String oaId;

    public a(String oaId) {
        this.oaId = oaId;
    }
}
