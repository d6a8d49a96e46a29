/*
 * Binds each place to a row showing its name and address and, once an origin has been set, the
 * straight-line distance to it. The activity sets the origin through setMyLocationLatLng. Rows
 * already on screen change only after a notify or after new data is set.
 */
package com.valdato.realtimebus.ui.searchsite

import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LocationSiteBean

class SearchSiteAdapter(layoutResId: Int, data: MutableList<LocationSiteBean>?) : BaseQuickAdapter<LocationSiteBean, BaseViewHolder>(layoutResId, data) {

    private var mLatLng: LatLng? = null

    fun setMyLocationLatLng(mLatLng: LatLng?) {
        this.mLatLng = mLatLng
    }

    override fun convert(helper: BaseViewHolder, item: LocationSiteBean?) {
        helper.setText(R.id.txtSiteName, item?.name)
        helper.setText(R.id.txtSiteDetail, item?.address)
        val mLatLng = this.mLatLng
        if (mLatLng != null) {
            // A distance of 1534.2 m shows as "1.53 km", while 850 m shows as "850.00 m".
            val lineDistance = AMapUtils.calculateLineDistance(mLatLng, item?.let { LatLng(it.latitude, it.longitude) })
            if (lineDistance >= 1000f) {
                val format = String.format("%.2f", (lineDistance / 1000))
                helper.setText(R.id.txtMile, "$format km")
            } else {
                val format = String.format("%.2f", lineDistance)
                helper.setText(R.id.txtMile, "$format m")
            }
        }
        // Makes a tap on linearOnClick reach the activity's item-child-click listener.
        helper.addOnClickListener(R.id.linearOnClick)
    }
}
