/*
 * Holds one planned departure for a line: the line id, planned departure and arrival times as
 * strings, and the upDown int. It is Serializable, so it can be passed whole wherever Java
 * serialization is used.
 */
package com.valdato.realtimebus.entity;

import java.io.Serializable;

public class DepartureBean implements Serializable {

    /**
     * lineId : 39435382ccff4fac9e9618eeac865e88
     * planArriveTime : 2020-06-19 09:32:00
     * planTime : 2020-06-19 09:19:00
     * upDown : 0
     */

    private String lineId;
    /**
     * Both times are plain strings, so parsing or comparing them is left to callers.
     */
    private String planArriveTime;
    private String planTime;
    private int upDown;

    public String getLineId() {
        return lineId;
    }

    public String getPlanArriveTime() {
        return planArriveTime;
    }

    public String getPlanTime() {
        return planTime;
    }

    public int getUpDown() {
        return upDown;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setPlanArriveTime(String planArriveTime) {
        this.planArriveTime = planArriveTime;
    }

    public void setPlanTime(String planTime) {
        this.planTime = planTime;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }
}
