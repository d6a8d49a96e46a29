// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): a marker animation.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
