/*
 * Carries one line's id, its name, the start and end times for each direction, and each
 * direction's path as coordinate text. Nothing here parses the paths or the times, so callers must
 * split them.
 */
package com.valdato.realtimebus.entity;

/**
 * Line info: service times and the paths as "lng,lat;lng,lat;..." text.
 */
public class SimLineLatlngBean {
    private String lineId;
    private String lineName;
    /**
     * Up and down times come in start/end pairs; each is plain text, so ordering or comparing them
     * needs parsing first.
     */
    private String upStartTime;
    private String upEndTime;
    private String downStartTime;
    private String downEndTime;
    /**
     * Longitude comes before latitude in each pair. For example, "120.1,30.2;120.3,30.4" splits on
     * ';' into two points, and each point splits on ',' into lng and then lat.
     */
    private String lineUpPath;
    private String lineDownPath;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getUpStartTime() {
        return upStartTime;
    }

    public void setUpStartTime(String upStartTime) {
        this.upStartTime = upStartTime;
    }

    public String getUpEndTime() {
        return upEndTime;
    }

    public void setUpEndTime(String upEndTime) {
        this.upEndTime = upEndTime;
    }

    public String getDownStartTime() {
        return downStartTime;
    }

    public void setDownStartTime(String downStartTime) {
        this.downStartTime = downStartTime;
    }

    public String getDownEndTime() {
        return downEndTime;
    }

    public void setDownEndTime(String downEndTime) {
        this.downEndTime = downEndTime;
    }

    public String getLineUpPath() {
        return lineUpPath;
    }

    public void setLineUpPath(String lineUpPath) {
        this.lineUpPath = lineUpPath;
    }

    public String getLineDownPath() {
        return lineDownPath;
    }

    public void setLineDownPath(String lineDownPath) {
        this.lineDownPath = lineDownPath;
    }
}
