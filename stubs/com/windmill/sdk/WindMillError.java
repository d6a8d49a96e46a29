// Stand-in for the WindMill mediation SDK (ad host, not served): errors it reports.
package com.windmill.sdk;

public class WindMillError {
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600001, "adapter load error");
    public static final WindMillError ERROR_AD_ADAPTER_PLAY = new WindMillError(600002, "adapter play error");
    public static final WindMillError ERROR_NOT_INIT = new WindMillError(600003, "WindMill not started");
    public static final WindMillError ERROR_AD_NO_FILL = new WindMillError(600004, "no ad");

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{code=" + errorCode + ", message=" + message + "}";
    }
}
