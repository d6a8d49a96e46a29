// Stand-in for the ValnoLix ad SDK (ad service, not served): an error it reports.
package com.valnolix.ads.core.modle;

public class AdError {
    public static final int NO_AD = 30001;
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
