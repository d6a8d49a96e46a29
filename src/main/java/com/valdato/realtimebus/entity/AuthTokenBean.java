package com.valdato.realtimebus.entity;

/**
 * Wraps a single string result that stays null until set.
 */
public class AuthTokenBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
