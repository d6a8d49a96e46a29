/*
 * Draws a driving route on the map. Via-point markers come first, then each step's polyline in one
 * colour. A car marker goes at the first point of every step after the first while node icons are
 * on. Both flags are read inside addRoute, so they must be set before addToMap.
 */
package com.valdato.amaplibrary.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.valdato.amaplibrary.R;
import com.valdato.amaplibrary.utils.AMapUtil;

import java.util.List;

/**
 * 驾车路线图层
 */
public class DrivingRouteOverlay extends RouteOverlay {
    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPoints;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(context, amap, start, end);
        drivePath = path;
        this.throughPoints = throughPoints;
    }

    /** Whether each turn (the start of every step after the first) gets a car marker. */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    /** A colourful line shows the traffic state; the route answer carries none, so it is drawn as clear (green). */
    public void setIsColorfulline(boolean colorful) {
        isColorfulline = colorful;
    }

    @Override
    protected void addRoute() {
        // Via points are marked before the path null check, so they still appear when the path has
        // no steps.
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) addMarker(AMapUtil.convertToLatLng(p), R.drawable.amap_through, "途经点");
        }
        if (drivePath == null || drivePath.getSteps() == null) return;
        // One colour serves every step, chosen once from the flag.
        int color = Color.parseColor(isColorfulline ? "#00B050" : "#537EDC");
        List<DriveStep> steps = drivePath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            DriveStep step = steps.get(i);
            // i > 0 leaves step 0 without a car marker. A null or empty step polyline gets none
            // either, since get(0) would fail.
            if (nodeIconVisible && i > 0 && step.getPolyline() != null && !step.getPolyline().isEmpty()) {
                addMarker(AMapUtil.convertToLatLng(step.getPolyline().get(0)), R.drawable.amap_car, step.getInstruction());
            }
            // addPolyline skips a null or one-point polyline, because a line needs at least two
            // points.
            addPolyline(step.getPolyline(), color);
        }
    }
}
