package com.sigmob.sdk.common;

// Stand-in for the Sigmob SDK's constants (not served).
public class Constants {
    public static boolean IS_MOCK = false;
}
