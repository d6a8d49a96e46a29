/*
 * Holds one bulletin as plain fields with getters and setters; nothing here checks or converts a
 * value, so pubTime and redirectType stay exactly the text they were set to.
 */
package com.valdato.realtimebus.entity;

/**
 * A notice; redirectType "1" shows noticeContent (HTML), "2" opens redirectUrl.
 */
public class BulletinBean {
    private String noticeTitle;
    private String noticeIntro;
    private String pubTime;
    private String noticeContent;
    /**
     * Kept as a String, so the "1" and "2" cases are text values, not numbers, and null or any
     * other value matches neither.
     */
    private String redirectType;
    /**
     * Stored as given, with no check that it is a well-formed URL.
     */
    private String redirectUrl;

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeIntro() {
        return noticeIntro;
    }

    public void setNoticeIntro(String noticeIntro) {
        this.noticeIntro = noticeIntro;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(String redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
