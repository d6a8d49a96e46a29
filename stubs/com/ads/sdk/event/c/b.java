package com.ads.sdk.event.c;

// Missing reward-ad config of the ad aggregator (obfuscated name kept): whether a load only preloads (true) or
// also shows the ad (false).
public class b {
    boolean preloadOnly;

    public void a(boolean preloadOnly) {
        this.preloadOnly = preloadOnly;
    }
}
