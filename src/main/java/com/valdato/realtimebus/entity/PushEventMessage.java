package com.valdato.realtimebus.entity;

/**
 * EventBus event of a push (title and text) or of the token check (code 66562: the sign-in ran out).
 */
public class PushEventMessage {
    private int code;
    private String title;
    private String data;

    public PushEventMessage() {
    }

    public PushEventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
