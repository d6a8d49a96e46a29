// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): a circle kept by the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final CircleOptions options;
    private final List<Circle> owner;

    /** Made by AMap.addCircle. */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getCenter() { return options.getCenter(); }
    public double getRadius() { return options.getRadius(); }
    public void remove() { owner.remove(this); }
}
