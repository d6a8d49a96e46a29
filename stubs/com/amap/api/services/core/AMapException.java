// Stand-in for the AMap search SDK (it answers from AMap's cloud): the outcome code of a search (1000 is success).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INVALID_PARAMS = 1901;
    private final int errorCode;

    public AMapException(String errorMessage, int errorCode) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return getMessage(); }
}
