/*
 * A question and its reply as two text fields. It is Serializable so it can be passed whole, and
 * the reply stays null until it is set.
 */
package com.valdato.realtimebus.entity;

import java.io.Serializable;

public class QuestionBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String replyContent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
