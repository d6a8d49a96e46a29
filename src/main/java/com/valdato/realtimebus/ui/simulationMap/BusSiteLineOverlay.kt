/*
 * Draws one bus route on an AMap: a polyline through the route coordinates, a start marker and an
 * end marker at the first and last sites, a station icon at every site, and a hidden text-label
 * marker at every site. The constructor only stores the two lists. addToMap creates the map
 * objects and keeps the returned handles in this object's lists. zoomToSpan fits the camera to the
 * route points, or to the sites when there are no route points. setLineColor and setLineWidth only
 * change the colour and width that the next addToMap call reads.
 */
package com.valdato.realtimebus.ui.simulationMap

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.SimStationListBean

/**
 *
 * 构造 BusSiteLineOverlay 对象
 * @param mAMap 地图对象
 * @param mLineList 路线坐标点
 * @param mSiteList 站点列表
 */
class BusSiteLineOverlay(private val context: Context, private val mAMap: AMap?, mLineList: List<LatLng>?,
                         mSiteList: List<SimStationListBean>?) {
    /**
     * These two lists are filled once by init from the constructor arguments and are only read
     * afterwards.
     */
    private var mLineList: List<LatLng>? = null
    private var mSiteList: List<SimStationListBean>? = null
    /**
     * The polylines and station markers returned by the map are kept here; entries are null when
     * mAMap is null.
     */
    private val mBusLinePolylines = ArrayList<Polyline?>()
    private val mBusStationMarks = ArrayList<Marker?>()
    private var mContext: Context? = null
    /**
     * Public, one label per site in site order; each label is added with visible(false), so it
     * stays hidden until something makes it visible.
     */
    var mBusStationNameMarks: MutableList<Marker?> = ArrayList()

    private var startBit: BitmapDescriptor? = null
    private var endBit: BitmapDescriptor? = null
    private var busBit: BitmapDescriptor? = null
    /**
     * These two defaults are used by addToMap unless setLineColor or setLineWidth is called before
     * it.
     */
    private var busColor = Color.parseColor("#007EFD")
    private var buslineWidth = 10f

    init {
        mContext = context
        this.mLineList = mLineList
        this.mSiteList = mSiteList
    }

    /**
     * 移动镜头到当前的视角。
     */
    fun zoomToSpan() {
        // Without a map there is no camera to move, so the call does nothing.
        if (mAMap == null) return
        try {
            //保存路线上站点经纬度
            val coordin = arrayListOf<LatLng>()
            if (mSiteList == null || mSiteList.isNullOrEmpty().not()) {

                mSiteList?.forEach {
                    coordin.add(LatLng(it.latitude, it.longitude))
                }
            }
            // Route points take priority; site positions are only the fallback. Example: with 40
            // route points and 8 sites, the bounds cover the 40 points and use 100 px of padding.
            if (mLineList == null || mLineList.isNullOrEmpty()) {
                if (coordin.isNotEmpty()) {
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(coordin), 100))
                }
            } else {
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(mLineList), 100))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the smallest bounds containing every given point; a null list returns whatever the
     * builder produces with no points.
     */
    private fun getLatLngBounds(coordin: List<LatLng>?): LatLngBounds {
        val builder = LatLngBounds.builder()
        if (coordin == null) return builder.build()
        for (lng in coordin)
            builder.include(lng)
        return builder.build()
    }

    /**
     * 添加Marker到地图。
     */
    fun addToMap() {
        //绘制站点之间连线
        if (!mLineList.isNullOrEmpty()) {
            // Round joins smooth the corners between route segments.
            val options = PolylineOptions()
                .color(busColor)
                .width(buslineWidth)
                .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
            options.points = mLineList
            mBusLinePolylines.add(mAMap?.addPolyline(options))
        }

        // With 3 sites this adds 2 start/end markers plus 3 station markers (5 handles in
        // mBusStationMarks) and 3 hidden labels. Start and end use zIndex 10, so they draw above
        // the station icons at zIndex 5 on the same spot.
        if (mSiteList.isNullOrEmpty().not()) {
            val startMarker = mAMap?.addMarker(getStartMarkerOptions(mSiteList.orEmpty().firstOrNull()))
            startMarker?.setObject(mSiteList.orEmpty().firstOrNull())
            startMarker?.isClickable = false
            mBusStationMarks.add(startMarker)
            val endMarker = mAMap?.addMarker(getEndMarkerOptions(mSiteList.orEmpty().lastOrNull()))
            endMarker?.setObject(mSiteList.orEmpty().lastOrNull())
            endMarker?.isClickable = false
            mBusStationMarks.add(endMarker)
            mSiteList?.forEach {
                val busMarker = mAMap?.addMarker(getMarkerOptions(it))
                busMarker?.setObject(it)
                busMarker?.isClickable = false
                mBusStationMarks.add(busMarker)

                // The label icon is rendered from the inflated view in initMarker; anchor (0.5, 1)
                // puts its bottom centre on the site, so it sits above the point.
                val markerOptions = MarkerOptions().setGps(true).position(LatLng(it.latitude, it.longitude)).icon(
                    BitmapDescriptorFactory.fromView(initMarker(it))
                )
                    .title(it.siteName).anchor(0.5f, 1f).visible(false).zIndex(5f)
                    .infoWindowEnable(false)


                var busStationNameMarks = mAMap?.addMarker(markerOptions)
                mBusStationNameMarks.add(busStationNameMarks)
            }
        }
    }

    /**
     * Inflates a label layout and fills it with the site name. When sort equals mixSiteSort, the
     * label uses white text on the blue background; otherwise it uses dark text on the plain
     * background.
     */
    private fun initMarker(station: SimStationListBean): View {
        val textView: View = LayoutInflater.from(mContext).inflate(R.layout.layout_diagtalmap_car, null)
        val siteName: TextView = textView.findViewById<TextView>(R.id.im_vehicle)

        val llytSite: LinearLayout = textView.findViewById<LinearLayout>(R.id.llyt_bg)
        siteName.text = station.siteName
        if (station.sort == station.mixSiteSort) {
            siteName.setTextColor(Color.parseColor("#ffffff"))
            llytSite.setBackgroundResource(R.drawable.icon_line_blue)
        } else {
            siteName.setTextColor(Color.parseColor("#ff333333"))
            llytSite.setBackgroundResource(R.drawable.icon_line)
        }
        return textView
    }

    /**
     * Returns null when there is no site; this happens only for firstOrNull on an empty list,
     * which addToMap already excludes.
     */
    private fun getStartMarkerOptions(site: SimStationListBean?): MarkerOptions? {
        return site?.let {
            MarkerOptions()
                .setGps(true)
                .position(LatLng(it.latitude, it.longitude))
                .title(it.siteName)
                .anchor(0.5f, 0.5f)
                .icon(getStartBitmapDescriptor())
                .zIndex(10f)
        }
    }

    private fun getEndMarkerOptions(site: SimStationListBean?): MarkerOptions? {
        return site?.let {
            MarkerOptions()
                .setGps(true)
                .position(LatLng(it.latitude, it.longitude))
                .title(it.siteName)
                .anchor(0.5f, 0.5f)
                .icon(getEndBitmapDescriptor())
                .zIndex(10f)
        }
    }

    private fun getMarkerOptions(site: SimStationListBean?): MarkerOptions? {
        return site?.let {

            // A site with a non-empty sitePurpose gets the icon_dig_station resource directly;
            // other sites get their icon from getBusBitmapDescriptor using bigSiteFlag.
            if (StringUtils.isEmpty(it.sitePurpose).not()) {
                MarkerOptions()
                    .setGps(true)
                    .position(LatLng(it.latitude, it.longitude))
                    .title(it.siteName)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dig_station))
                    .zIndex(5f)
            } else {
                MarkerOptions()
                    .setGps(true)
                    .position(LatLng(it.latitude, it.longitude))
                    .title(it.siteName)
                    .anchor(0.5f, 0.5f)
                    .icon(getBusBitmapDescriptor(it.bigSiteFlag))
                    .zIndex(5f)
            }
        }
    }

    /**
     * Each call creates a new descriptor and overwrites the cached field with it.
     */
    private fun getEndBitmapDescriptor(): BitmapDescriptor? {
        endBit = BitmapDescriptorFactory.fromResource(R.mipmap.icon_end)
        return endBit
    }

    private fun getStartBitmapDescriptor(): BitmapDescriptor? {
        startBit = BitmapDescriptorFactory.fromResource(R.mipmap.icon_start)
        return startBit
    }


    private fun getBusBitmapDescriptor(it: Int): BitmapDescriptor? {
        if (it == 1)
            busBit = BitmapDescriptorFactory.fromResource(R.mipmap.icon_dig_station)
        else
            busBit = BitmapDescriptorFactory.fromResource(R.mipmap.icon_dig_station)
        return busBit
    }

    /**
     * Existing polylines keep their colour and width; the new value only affects polylines built
     * by a later addToMap call.
     */
    fun setLineColor(lineColor: Int) {
        this.busColor = lineColor
    }

    fun setLineWidth(lineWidth: Float) {
        this.buslineWidth = lineWidth
    }
}
