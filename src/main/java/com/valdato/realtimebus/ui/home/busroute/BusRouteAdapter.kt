/*
 * Binds each LocationStation to a route row. It picks the row's icon by type and allows long-click
 * and the delete icon only for stations with positive coordinates. It registers child click ids so
 * the adapter's listener can tell row taps from delete taps.
 */
package com.valdato.realtimebus.ui.home.busroute

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LocationStation

/**
 *常用路线
 */
class BusRouteAdapter(layoutResId: Int, data: MutableList<LocationStation>?) : BaseQuickAdapter<LocationStation, BaseViewHolder>
(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LocationStation?) {
        // A null item leaves the recycled row's views exactly as they were.
        if(item != null){
            // Both coordinates must be above zero. A station at 0.0,0.0, or with a negative value,
            // gets no long-click listener and its row is set not long-clickable.
            if(item.latitude > 0.00 && item.longitude > 0.00){
                helper.addOnLongClickListener(R.id.linearRoute)
            }else{
                helper.getView<View>(R.id.linearRoute).isLongClickable = false
            }
            // A type outside 1..4 sets no image, so the row keeps whatever icon the recycled view
            // last held.
            when (item.type) {
                1 -> {
                    helper.setImageResource(R.id.imgLog, R.mipmap.icon_busroute_home)
                }
                2 -> {
                    helper.setImageResource(R.id.imgLog, R.mipmap.icon_busroute_work)
                }
                3 -> {
                    helper.setImageResource(R.id.imgLog, R.mipmap.icon_busroute_add)
                }
                4 -> {
                    helper.setImageResource(R.id.imgLog, R.mipmap.icon_busroute_ldefault)
                }
            }
            // The delete icon shows only when the item is chosen and both coordinates are
            // positive; every other case hides it.
            if(item.isChoose){
                if(item.latitude > 0.00 && item.longitude > 0.00){
                    helper.setVisible(R.id.imgDelete, true)
                }else{
                    helper.setVisible(R.id.imgDelete, false)
                }
            }else{
                helper.setVisible(R.id.imgDelete, false)
            }
            helper.setText(R.id.txtName, item.stationName)
            helper.addOnClickListener(R.id.linearRoute)
            helper.addOnClickListener(R.id.imgDelete)
        }

    }
}
