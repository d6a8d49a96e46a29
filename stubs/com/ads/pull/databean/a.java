package com.ads.pull.databean;

// Stand-in for the ad aggregator's budget bean (obfuscated name kept): the channel ("s1" ...) a request goes to.
public class a {
    public final String channel;

    public a(String channel) {
        this.channel = channel;
    }
}
