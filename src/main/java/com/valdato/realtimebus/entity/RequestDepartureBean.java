/*
 * Holds a line id and a direction value, both as strings, with plain accessors and no validation;
 * either reads as null until it is set.
 */
package com.valdato.realtimebus.entity;

public class RequestDepartureBean {
    private String lineId;

    private String upDown;

    public String getLineId() {
        return lineId;
    }

    public String getUpDown() {
        return upDown;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }
}
