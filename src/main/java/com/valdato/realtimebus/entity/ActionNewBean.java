/*
 * Holds the four string fields of one ad behind plain getters and setters, with no validation, so
 * a field that is never set stays null.
 */
package com.valdato.realtimebus.entity;

/**
 * An active ad of /ope/ad/queryActive; adPositionNo names the slot (kpgg_1, lbgg_wd, lbgg_zfb, lbgg_zfbxcx).
 */
public class ActionNewBean {
    /**
     * Kept as a raw string; nothing here limits it to known slot codes, so an unknown code passes
     * through unchanged.
     */
    private String adPositionNo;
    private String adTitle;
    private String adPic;
    private String adUrl;

    public String getAdPositionNo() {
        return adPositionNo;
    }

    public void setAdPositionNo(String adPositionNo) {
        this.adPositionNo = adPositionNo;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdPic() {
        return adPic;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
