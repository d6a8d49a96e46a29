// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): scales a marker.
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {
    public final float fromX, toX, fromY, toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
}
