package com.vungle.warren.error;

// Stand-in for the Vungle 6.x SDK's error (ad service, not rebuilt).
public class VungleException extends Exception {
    public VungleException(String message) {
        super(message);
    }
}
