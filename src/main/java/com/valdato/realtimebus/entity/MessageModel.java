package com.valdato.realtimebus.entity;

import java.io.Serializable;

/**
 * A page for H5WebActivity (extra "ALIPAYMESSAGE"): title of the bar, a short text, the URL.
 */
public class MessageModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String url;

    public MessageModel(String title, String content, String url) {
        this.title = title;
        this.content = content;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
