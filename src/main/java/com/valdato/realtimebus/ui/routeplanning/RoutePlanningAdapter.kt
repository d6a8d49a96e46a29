/*
 * Fills each row of a transit route list from an AMap BusPath: walking distance, total time, a
 * route title, the number of stops ridden and the stop to board at. convert builds every label for
 * one item, and calls startSite to find the boarding stop. The linearToTran view is registered as
 * a child click, so taps on it reach the adapter's child-click listener instead of the row's item
 * click.
 */
package com.valdato.realtimebus.ui.routeplanning

import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusStep
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.amaplibrary.utils.AMapUtil
import com.valdato.realtimebus.R

class RoutePlanningAdapter(layoutResId:Int, data:MutableList<BusPath>?) : BaseQuickAdapter<BusPath, BaseViewHolder>(layoutResId,data) {

    /**
     * Returns the departure station of the first step that has bus lines, skipping walking-only
     * steps; yields an empty string for a null or empty list, or when a needed field on that first
     * bus step is null.
     */
    private fun startSite(busStepList: List<BusStep>?): String{
        var startName = ""
        if (busStepList != null && busStepList.isNotEmpty()){
            for (busStep in busStepList){
                val routeBusLineItem = busStep.busLines
                if (routeBusLineItem.isNullOrEmpty()){
                    continue
                }
                // The early returns give back the empty string, because startName is only set once
                // all three lookups succeed.
                val firstBusLine = busStep.busLines.firstOrNull()?:return startName
                val departBusStation = firstBusLine.departureBusStation?:return startName
                startName = departBusStation.busStationName?:return startName
                break
            }
        }
        return startName
    }

    override fun convert(helper: BaseViewHolder, item: BusPath?) {
        if (item == null)return
        var busDistance = ""
        // Above 1000 m the distance is shown in whole kilometres, truncated: 1999.0 becomes 1公里,
        // while exactly 1000.0 stays 1000米.
        if (item.walkDistance>1000){
            busDistance = "${item.walkDistance.toInt()/1000}公里"
        }else{
            busDistance = "${item.walkDistance.toInt()}米"
        }

        var passStationTotal = 0
        item.steps?.let {
            for (busStep in it){
                if (busStep.busLines.isNullOrEmpty()){
                    continue
                }
                val firstBusLine = busStep.busLines.firstOrNull()
                // Adds the pass count of the first line in each bus step, counting a null as 1;
                // steps with 5 and 3 give 8站.
                passStationTotal += (firstBusLine?.passStationNum?:1)
            }
        }


        helper.setText(R.id.txtRouteTime, AMapUtil.getFriendlyTime(item.duration.toInt()))
        helper.setText(R.id.routeWalk, "步行$busDistance")
        helper.setText(R.id.routeBus, AMapUtil.getBusPathTitle(item))
        helper.setText(R.id.totalSite, "${passStationTotal}站")
        helper.setText(R.id.busStartSite, "${startSite(item.steps)}上车")
        helper.addOnClickListener(R.id.linearToTran)
    }
}
