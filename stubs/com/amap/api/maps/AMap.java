// Stand-in for the AMap SDK (its map needs AMap's native renderer, a device and its cloud): draws nothing, but keeps
// the markers, lines, circles, camera and listeners set on it, and calls the listeners back on camera moves and taps.
package com.amap.api.maps;

import android.location.Location;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    private static final float MAX_ZOOM = 20f;
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    // Before any move the camera looks at the city centre the app serves.
    private CameraPosition camera = new CameraPosition(new LatLng(28.5539, 112.3553), 10f, 0f, 0f);
    private float minZoom = 3f;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return camera; }
    public float getMinZoomLevel() { return minZoom; }
    public void setMinZoomLevel(float zoom) { minZoom = zoom; }
    /**
     * Every added marker is returned here, off-screen ones included, unlike AMap, which returns
     * only the markers inside the visible area.
     */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }
    public Location getMyLocation() { return myLocation; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraChangeListener = l; }

    /** A null options, as some callers hand in, adds nothing and returns null. */
    public Marker addMarker(MarkerOptions options) {
        if (options == null) return null;
        LatLng position = options.getPosition();
        if (options.isGps() && position != null) {
            position = new CoordinateConverter(view.getContext()).from(CoordinateConverter.CoordType.GPS).coord(position).convert();
        }
        Marker marker = new Marker(options, position, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options, polylines);
        polylines.add(line);
        return line;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    /**
     * Here the camera jumps at once, and both listener calls run inside this call, one after the
     * other, with the same position. AMap instead reports the change as the map redraws.
     */
    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            camera = fit(update.bounds, update.padding);
        } else if (update.target != null) {
            camera = new CameraPosition(update.target, camera.zoom, camera.tilt, camera.bearing);
        }
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** With a location source set, enabling asks the source to start feeding this map's own position. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (locationSource == null) return;
        if (enabled) locationSource.activate(location -> myLocation = location);
        else locationSource.deactivate();
    }

    // Web Mercator, in world units (0..1 across the world), and 256 px tiles: at zoom z the world is 256 * 2^z px wide.
    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private int[] size() {
        if (view.getWidth() > 0 && view.getHeight() > 0) return new int[]{view.getWidth(), view.getHeight()};
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    private CameraPosition fit(LatLngBounds b, int padding) {
        int[] size = size();
        double dx = worldX(b.northeast.longitude) - worldX(b.southwest.longitude);
        double dy = worldY(b.southwest.latitude) - worldY(b.northeast.latitude);
        double w = Math.max(1, size[0] - 2 * padding), h = Math.max(1, size[1] - 2 * padding);
        double zoom = Math.min(dx > 0 ? log2(w / (256 * dx)) : MAX_ZOOM, dy > 0 ? log2(h / (256 * dy)) : MAX_ZOOM);
        LatLng centre = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
        return new CameraPosition(centre, (float) Math.max(minZoom, Math.min(MAX_ZOOM, zoom)), camera.tilt, camera.bearing);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    /** A tap at view pixel (x, y), or the middle for (-1, -1): the top visible clickable marker within 24 px gets it, else the map does. */
    void tap(float x, float y) {
        int[] size = size();
        if (x < 0 && y < 0) {
            x = size[0] / 2f;
            y = size[1] / 2f;
        }
        double s = scale(), cx = worldX(camera.target.longitude), cy = worldY(camera.target.latitude);
        Marker hit = null;
        for (Marker m : markers) {
            if (!m.isVisible() || !m.isClickable() || m.getPosition() == null) continue;
            double px = (worldX(m.getPosition().longitude) - cx) * s + size[0] / 2.0;
            double py = (worldY(m.getPosition().latitude) - cy) * s + size[1] / 2.0;
            if (Math.hypot(px - x, py - y) <= 24 && (hit == null || m.getZIndex() >= hit.getZIndex())) hit = m;
        }
        if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) return;
        if (mapClickListener != null) {
            double wy = cy + (y - size[1] / 2.0) / s;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
            mapClickListener.onMapClick(new LatLng(lat, (cx + (x - size[0] / 2.0) / s) * 360 - 180));
        }
    }

    void restore(CameraPosition position) {
        camera = position;
    }
}
