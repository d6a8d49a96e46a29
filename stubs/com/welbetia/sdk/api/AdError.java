// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): an error it reports.
package com.welbetia.sdk.api;

public class AdError {
    public static final int NO_AD = 20001;
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", msg=" + msg + "}";
    }
}
