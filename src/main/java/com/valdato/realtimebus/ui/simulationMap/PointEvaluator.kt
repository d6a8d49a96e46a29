/*
 * Linearly interpolates between two map coordinates for property animations: at fraction 0.25 from
 * (0,0) to (4,8) it returns (1,2), and both values must be LatLng.
 */
package com.valdato.realtimebus.ui.simulationMap

import android.animation.TypeEvaluator
import com.amap.api.maps.model.LatLng

/**
 * 定义LatLng的计值方式
 */
class PointEvaluator: TypeEvaluator<Any> {
    override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
        val startPoint = startValue as LatLng
        val endPoint = endValue as LatLng
        val lat = startPoint.latitude + (endPoint.latitude - startPoint.latitude) * fraction
        val lng = startPoint.longitude +  (endPoint.longitude - startPoint.longitude) * fraction
        return LatLng(lat, lng)
    }
}
