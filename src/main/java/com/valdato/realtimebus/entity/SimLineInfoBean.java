/*
 * Holds one line's description as fifteen string fields. They are an id, a line name with master
 * and slave names, a drive code, the up and down service start and end times, and, for each
 * direction, a direct flag, a site distance number and a site sort value. Each field has a plain
 * getter and setter with no parsing or validation.
 */
package com.valdato.realtimebus.entity;

public class SimLineInfoBean {
    /**
     * Flags, counts and sort values are all strings, so callers that compare or count with them
     * must parse first, and an unset one reads as null rather than 0.
     */
    private String downDirectFlag;
    private String downSiteDisNum;
    private String downSiteSort;
    /**
     * driveCode and the four service-time strings have the same names and types as fields of
     * SerchMyBean, so values can be copied across one to one without conversion.
     */
    private String driveCode;
    private String lineDownEndTime;
    private String lineDownStartTime;
    /**
     * lineId is a String, the same type used by OperatingTime, RequestDepartureBean and
     * SimCarInfoBean, so ids should be compared with equals rather than ==.
     */
    private String lineId;
    private String lineMasterName;
    private String lineName;
    private String lineSlaveName;
    private String lineUpEndTime;
    private String lineUpStartTime;
    private String upDirectFlag;
    private String upSiteDisNum;
    private String upSiteSort;

    public String getDownDirectFlag() {
        return this.downDirectFlag;
    }

    public String getDownSiteDisNum() {
        return this.downSiteDisNum;
    }

    public String getDownSiteSort() {
        return this.downSiteSort;
    }

    public String getDriveCode() {
        return this.driveCode;
    }

    public String getLineDownEndTime() {
        return this.lineDownEndTime;
    }

    public String getLineDownStartTime() {
        return this.lineDownStartTime;
    }

    public String getLineId() {
        return this.lineId;
    }

    public String getLineMasterName() {
        return this.lineMasterName;
    }

    public String getLineName() {
        return this.lineName;
    }

    public String getLineSlaveName() {
        return this.lineSlaveName;
    }

    public String getLineUpEndTime() {
        return this.lineUpEndTime;
    }

    public String getLineUpStartTime() {
        return this.lineUpStartTime;
    }

    public String getUpDirectFlag() {
        return this.upDirectFlag;
    }

    public String getUpSiteDisNum() {
        return this.upSiteDisNum;
    }

    public String getUpSiteSort() {
        return this.upSiteSort;
    }

    public void setDownDirectFlag(String downDirectFlag) {
        this.downDirectFlag = downDirectFlag;
    }

    public void setDownSiteDisNum(String downSiteDisNum) {
        this.downSiteDisNum = downSiteDisNum;
    }

    public void setDownSiteSort(String downSiteSort) {
        this.downSiteSort = downSiteSort;
    }

    public void setDriveCode(String driveCode) {
        this.driveCode = driveCode;
    }

    public void setLineDownEndTime(String lineDownEndTime) {
        this.lineDownEndTime = lineDownEndTime;
    }

    public void setLineDownStartTime(String lineDownStartTime) {
        this.lineDownStartTime = lineDownStartTime;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    public void setLineUpEndTime(String lineUpEndTime) {
        this.lineUpEndTime = lineUpEndTime;
    }

    public void setLineUpStartTime(String lineUpStartTime) {
        this.lineUpStartTime = lineUpStartTime;
    }

    public void setUpDirectFlag(String upDirectFlag) {
        this.upDirectFlag = upDirectFlag;
    }

    public void setUpSiteDisNum(String upSiteDisNum) {
        this.upSiteDisNum = upSiteDisNum;
    }

    public void setUpSiteSort(String upSiteSort) {
        this.upSiteSort = upSiteSort;
    }
}
