// Stand-in for the AMap search SDK (it answers from AMap's cloud): one bus route: its steps, and how much of it is walked.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path {
    private final float walkDistance, busDistance;
    private final List<BusStep> steps;

    BusPath(float distance, long duration, float walkDistance, float busDistance, List<BusStep> steps) {
        super(distance, duration);
        this.walkDistance = walkDistance;
        this.busDistance = busDistance;
        this.steps = steps;
    }

    public float getWalkDistance() { return walkDistance; }
    public float getBusDistance() { return busDistance; }
    public List<BusStep> getSteps() { return steps; }
}
