/*
 * Base for route layers. addToMap draws the start and end markers and then calls the subclass's
 * addRoute, which draws through addMarker and addPolyline. Each drawn marker and polyline is kept
 * so removeFromMap can take it off the map. Every drawn coordinate is also collected so zoomToSpan
 * can fit them all in view. Start and end are converted to map coordinates once, in the
 * constructor.
 */
package com.valdato.amaplibrary.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.valdato.amaplibrary.R;
import com.valdato.amaplibrary.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线图层的共同部分：起终点、途中的点与线，以及把整条路线放进视野
 */
public abstract class RouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    /**
     * Every coordinate of every marker and polyline drawn; it is used only to build the camera
     * bounds.
     */
    private final List<LatLng> spanPoints = new ArrayList<>();

    public RouteOverlay(Context context, AMap amap, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        startPoint = start == null ? null : AMapUtil.convertToLatLng(start);
        endPoint = end == null ? null : AMapUtil.convertToLatLng(end);
    }

    /** Draws the route: start and end markers, then what the subclass adds. */
    public void addToMap() {
        addMarker(startPoint, R.drawable.amap_start, "起点");
        addMarker(endPoint, R.drawable.amap_end, "终点");
        addRoute();
    }

    protected abstract void addRoute();

    protected void addMarker(LatLng position, int icon, String title) {
        // A null map or position draws nothing and adds nothing to the bounds, so a route with a
        // null start still draws the rest.
        if (mAMap == null || position == null) return;
        markers.add(mAMap.addMarker(new MarkerOptions().position(position).title(title)
                .icon(BitmapDescriptorFactory.fromResource(icon))));
        spanPoints.add(position);
    }

    protected void addPolyline(List<LatLonPoint> points, int color) {
        List<LatLng> line = AMapUtil.convertArrList(points);
        // A null, empty or one-point list cannot form a line and is skipped.
        if (mAMap == null || line.size() < 2) return;
        polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(line).color(color).width(18f)));
        spanPoints.addAll(line);
    }

    /**
     * Clears the lists too, so zoomToSpan does nothing until something is drawn again.
     */
    public void removeFromMap() {
        for (Marker m : markers) m.remove();
        for (Polyline p : polylines) p.remove();
        markers.clear();
        polylines.clear();
        spanPoints.clear();
    }

    /** Moves the camera so that every point drawn is in view. */
    public void zoomToSpan() {
        if (mAMap == null || spanPoints.isEmpty()) return;
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (LatLng p : spanPoints) b.include(p);
        // The 100-pixel padding keeps markers at the edge of the bounds clear of the view border.
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }
}
