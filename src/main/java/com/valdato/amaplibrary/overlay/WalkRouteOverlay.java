/*
 * Draws a walking route as one green polyline per step after the start and end markers. It adds no
 * via points or turn markers, and a null path or step list leaves only the start and end.
 */
package com.valdato.amaplibrary.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * 步行路线图层
 */
public class WalkRouteOverlay extends RouteOverlay {
    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, amap, start, end);
        walkPath = path;
    }

    @Override
    protected void addRoute() {
        if (walkPath == null || walkPath.getSteps() == null) return;
        for (WalkStep step : walkPath.getSteps()) {
            addPolyline(step.getPolyline(), Color.parseColor("#6DB74D"));
        }
    }
}
