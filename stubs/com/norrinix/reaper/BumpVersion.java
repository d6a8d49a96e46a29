package com.norrinix.reaper;

// Stand-in for the Reaper ad SDK's version constants.
public class BumpVersion {
    public static String getDefaultChannelFlag() {
        return "out";
    }

    public static String value() {
        return "stand-in";
    }
}
