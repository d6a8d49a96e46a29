/*
 * Carries one alarm record as seven string fields, each read and written only through its own
 * getter and setter; nothing here checks or converts the values.
 */
package com.valdato.realtimebus.entity;

public class AlarmClockBean {
    /**
     * The accessors for this field are spelled getcId and setcId, so any code that looks them up
     * by name must use that exact spelling.
     */
    private String cId;
    private String alarmSiteNum;
    private String clickSiteName;
    private String lineId;
    private String num;
    /**
     * upOrDown and num are kept as strings, so any numeric meaning is left to callers to parse.
     */
    private String upOrDown;
    private String userId;

    public String getAlarmSiteNum() {
        return alarmSiteNum;
    }

    public String getClickSiteName() {
        return clickSiteName;
    }

    public String getLineId() {
        return lineId;
    }

    public String getNum() {
        return num;
    }

    public String getUpOrDown() {
        return upOrDown;
    }

    public String getUserId() {
        return userId;
    }

    public String getcId() {
        return cId;
    }

    public void setAlarmSiteNum(String alarmSiteNum) {
        this.alarmSiteNum = alarmSiteNum;
    }

    public void setClickSiteName(String clickSiteName) {
        this.clickSiteName = clickSiteName;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setUpOrDown(String upOrDown) {
        this.upOrDown = upOrDown;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }
}
