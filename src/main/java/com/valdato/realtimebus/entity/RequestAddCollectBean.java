/*
 * Request fields naming a user, a cid, a line and an area code. All four are text and null until
 * set, and nothing here checks that any of them is filled in.
 */
package com.valdato.realtimebus.entity;

public class RequestAddCollectBean {
    private String userId;
    private String cid;
    private String lineId;
    private String areaCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
