// Stand-in for the AMap search SDK (it answers from AMap's cloud): what every route path has: metres and seconds.
package com.amap.api.services.route;

public abstract class Path {
    private final float distance;
    private final long duration;

    Path(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
}
