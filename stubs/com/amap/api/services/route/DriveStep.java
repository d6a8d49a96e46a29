// Stand-in for the AMap search SDK (it answers from AMap's cloud): one leg of a drive route, with its line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {
    private final String instruction;
    private final float distance, duration;
    private final List<LatLonPoint> polyline;

    DriveStep(String instruction, float distance, float duration, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getInstruction() { return instruction; }
    public float getDistance() { return distance; }
    public float getDuration() { return duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
