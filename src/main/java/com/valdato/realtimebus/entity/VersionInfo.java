/*
 * Describes an available app version: its number, update mode, release notes and download address,
 * all as text.
 */
package com.valdato.realtimebus.entity;

/**
 * App version; updateMode "2" forces the update.
 */
public class VersionInfo {
    /**
     * Text, not a number, so comparing versions needs parsing; a plain string compare puts "1.10"
     * before "1.9".
     */
    private String versionNo;
    private String updateMode;
    private String updateContent;
    private String downUrl;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
