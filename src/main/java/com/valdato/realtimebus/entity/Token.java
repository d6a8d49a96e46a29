/*
 * Mirrors the token answer with field names as they appear in its JSON, so the underscored names
 * are what a bean mapper matches on. On success the token fields carry values.
 */
package com.valdato.realtimebus.entity;

/**
 * OAuth token answer of /oauth/token; code and error_description are set on a failed grant.
 */
public class Token {
    private String access_token;
    private String token_type;
    private String refresh_token;
    private String error_description;
    /**
     * A primitive int, so an answer without a code reads 0, and a missing code cannot be told
     * apart from a zero one.
     */
    private int code;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
