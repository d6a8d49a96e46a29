/*
 * Names one line by id and line name, with its start and end site names. All four are text and
 * null until set, and the class only carries values, with no logic or validation.
 */
package com.valdato.realtimebus.entity;

public class TravelLineModel {
    private String id;
    private String lineName;
    private String startSiteName;
    private String endSiteName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getStartSiteName() {
        return startSiteName;
    }

    public void setStartSiteName(String startSiteName) {
        this.startSiteName = startSiteName;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public void setEndSiteName(String endSiteName) {
        this.endSiteName = endSiteName;
    }
}
