// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): a marker kept by the map.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;
    private float zIndex, rotateAngle;
    private boolean visible, clickable = true;
    private Object object;
    private Animation animation;

    /** Made by AMap.addMarker; position is already in map coordinates. */
    public Marker(MarkerOptions options, LatLng position, List<Marker> owner) {
        this.owner = owner;
        this.position = position;
        icon = options.getIcon();
        title = options.getTitle();
        zIndex = options.getZIndex();
        rotateAngle = options.getRotateAngle();
        visible = options.isVisible();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public float getZIndex() { return zIndex; }
    public float getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(float rotateAngle) { this.rotateAngle = rotateAngle; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }

    /** Puts this marker above every other marker of its map. */
    public void setToTop() {
        for (Marker m : owner) zIndex = Math.max(zIndex, m != this ? m.zIndex + 1 : zIndex);
    }

    public void setAnimation(Animation animation) { this.animation = animation; }
    public Animation getAnimation() { return animation; }

    /** Nothing is drawn, so the animation ends at once. */
    public boolean startAnimation() { return animation != null; }

    public void remove() { owner.remove(this); }

    public void destroy() { remove(); }
}
