// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): the map's gesture and control switches, kept as set.
package com.amap.api.maps;

public final class UiSettings {
    /**
     * Here the switches are only stored and MapView passes taps without checking them; in the SDK,
     * turning a gesture off stops it moving the map.
     */
    private boolean rotateGestures = true, zoomGestures = true, scrollGestures = true, tiltGestures = true;
    private boolean compass, zoomControls = true, myLocationButton, gestureScaleByMapCenter;

    UiSettings() {
    }

    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGestures; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGestures; }
    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGestures = enabled; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean enabled) { compass = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public boolean isGestureScaleByMapCenter() { return gestureScaleByMapCenter; }
    public void setGestureScaleByMapCenter(boolean byCenter) { gestureScaleByMapCenter = byCenter; }
}
