// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): what a new line is made of.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound }

    private List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;
    private LineJoinType lineJoinType = LineJoinType.LineJoinBevel;

    public PolylineOptions add(LatLng... points) { this.points.addAll(Arrays.asList(points)); return this; }
    public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    /**
     * The join type is only stored here, while the SDK's renderer shapes the line's corners with
     * it.
     */
    public PolylineOptions lineJoinType(LineJoinType type) { lineJoinType = type; return this; }

    public List<LatLng> getPoints() { return points; }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public int getColor() { return color; }
    public float getWidth() { return width; }
    public LineJoinType getLineJoinType() { return lineJoinType; }
}
