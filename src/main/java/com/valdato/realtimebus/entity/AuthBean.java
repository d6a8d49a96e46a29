/*
 * Holds the result of an authorization step: three strings and an int status, each set and read
 * through its own accessor with no checks.
 */
package com.valdato.realtimebus.entity;

public class AuthBean {

    /**
     * authInfo : AUTH_INFO_PLACEHOLDER
     * resultDesc : TB_SUCCESS_FOR_ALIPAY
     * resultStatus : 9000
     * authToken : app_id=APP_ID_PLACEHOLDER&version=1.0&biz_type=openservice&method=alipay.open.auth.sdk.code.get&sign_type=RSA2
     */



    private String authInfo;
    private String resultDesc;
    private String authToken;
    /**
     * resultStatus is a primitive int, so it reads 0 until set, and a caller comparing it to a
     * status code cannot tell an unset value from a real 0.
     */
    private int resultStatus;

    public String getAuthInfo() {
        return authInfo;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }
}
