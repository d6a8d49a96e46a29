package com.ads.pull.b;

// Stand-in for the ad aggregator's channel callback (obfuscated name kept): how a channel reports that it has no ad.
public interface a {
    void onError(int code, String source, String msg);
}
