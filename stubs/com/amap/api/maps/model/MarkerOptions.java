// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): what a new marker is made of.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float zIndex, anchorU = 0.5f, anchorV = 1f, rotateAngle;
    private boolean gps, visible = true, infoWindowEnable = true;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions rotateAngle(float angle) { rotateAngle = angle; return this; }
    /** Same, for a caller that passes a whole number of degrees. */
    public MarkerOptions rotateAngle(int angle) { return rotateAngle((float) angle); }
    /** True: the position is a raw GPS (WGS-84) one, which the map converts when it adds the marker. */
    public MarkerOptions setGps(boolean gps) { this.gps = gps; return this; }
    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }
    public MarkerOptions infoWindowEnable(boolean enable) { infoWindowEnable = enable; return this; }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public String getTitle() { return title; }
    public float getZIndex() { return zIndex; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public float getRotateAngle() { return rotateAngle; }
    public boolean isGps() { return gps; }
    public boolean isVisible() { return visible; }
    public boolean isInfoWindowEnable() { return infoWindowEnable; }
}
