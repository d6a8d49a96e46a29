package com.valdato.realtimebus.entity;

/**
 * A bus push of the socket bridge; content is a SocketContent as JSON text.
 */
public class SokectDataBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
