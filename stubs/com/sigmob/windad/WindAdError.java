package com.sigmob.windad;

// Stand-in for the Sigmob SDK's error kinds (not served).
public enum WindAdError {
    ERROR_INVALID_ADSLOT_ID("invalid ad slot id"),
    ERROR_SIGMOB_NOT_READY("ad not ready");

    private final String message;

    WindAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
