package com.valdato.realtimebus.entity;

/**
 * Carries one ad entry as three strings (a type code, an image URL and a uuid) through plain
 * getters and setters; nothing is validated and unset fields stay null.
 */
public class AdLinkBean {
    private String advertTypeCode;
    private String imageUrl;
    private String uuid;

    public String getAdvertTypeCode() {
        return advertTypeCode;
    }

    public void setAdvertTypeCode(String advertTypeCode) {
        this.advertTypeCode = advertTypeCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
