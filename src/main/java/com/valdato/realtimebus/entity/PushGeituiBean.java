package com.valdato.realtimebus.entity;

/**
 * A bulletin push; smallType ends in 1 (system), 2 (activity) or 3 (line news).
 */
public class PushGeituiBean {
    private String smallType;
    private String message;

    public String getSmallType() {
        return smallType;
    }

    public void setSmallType(String smallType) {
        this.smallType = smallType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
