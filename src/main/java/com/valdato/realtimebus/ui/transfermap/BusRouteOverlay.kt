/*
 * Draws one transit route on the map by walking the path's segments in order and adding polylines
 * and markers through the base overlay.
 */
package com.valdato.realtimebus.ui.transfermap

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusPath
import com.valdato.amaplibrary.R
import com.valdato.amaplibrary.overlay.RouteOverlay
import com.valdato.amaplibrary.utils.AMapUtil

/**
 * 公交换乘路线图层：步行段、乘车段和上车站
 */
class BusRouteOverlay(context: Context, amap: AMap?, private val busPath: BusPath?, start: LatLonPoint?, end: LatLonPoint?) :
        RouteOverlay(context, amap, start, end) {

    override fun addRoute() {
        // A null path or null steps draw nothing.
        busPath?.steps?.forEach { step ->
            step.walk?.steps?.forEach { addPolyline(it.polyline, Color.parseColor("#6DB74D")) }
            // Only the first bus line of a segment is drawn; its marker sits at the boarding
            // station, labelled with the line name.
            step.busLines?.firstOrNull()?.let { line ->
                addMarker(AMapUtil.convertToLatLng(line.departureBusStation.latLonPoint), R.drawable.amap_bus, line.busLineName)
                addPolyline(line.polyline, Color.parseColor("#537EDC"))
            }
        }
    }
}
