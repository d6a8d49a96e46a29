// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): a line kept by the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;
    private boolean visible = true;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.options = options;
        this.owner = owner;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(options.getPoints()); }
    public int getColor() { return options.getColor(); }
    public float getWidth() { return options.getWidth(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void remove() { owner.remove(this); }
}
