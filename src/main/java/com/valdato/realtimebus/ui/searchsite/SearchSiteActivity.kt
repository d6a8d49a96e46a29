/*
 * Lets the user pick a place, either from a keyword search or from saved history, and returns it
 * to the caller as the activity result. Each edit to the keyword asks the presenter to search. The
 * presenter answers through callSearchTheSiteList, which fills the list behind SearchSiteAdapter.
 * When the text is empty, showHistory loads saved places from the DAO into that same field
 * instead. Tapping a row stores the place in history and finishes with it. Location fixes, taken
 * only when permission is already granted, give the adapter an origin for distances, and the "my
 * location" row starts a second listener that returns the current position.
 */
package com.valdato.realtimebus.ui.searchsite

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.apkfuns.logutils.LogUtils
import com.valdato.amaplibrary.LocationService
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.SpaceVerticalDecoration
import com.valdato.realtimebus.R
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.db.LocationSiteBeanDao
import com.valdato.realtimebus.entity.LocationSiteBean
import com.valdato.realtimebus.widget.imagepicker.utils.PermissionUtil
import kotlinx.android.synthetic.main.activity_searchsite.*

class SearchSiteActivity : BaseActivity<SearchSiteContract.View, SearchSiteContract.Presenter>(), SearchSiteContract.View {


    companion object {
        /**
         * Sent with every result this screen returns, from both the row tap and the my-location
         * path.
         */
        const val RESULTCODE = 0x1024
    }

    // Read from the "type" extra, default 0. It is echoed back as TYPE_CODE, and the values 1, 2
    // and 3 refuse the my-location choice.
    private var selectType: Int = 0
    private var mLocationService: LocationService? = null
    // The last successful fix from mListener; it is logged and handed to the adapter as the
    // distance origin.
    private var mLatlng: LatLng? = null
    private var notDataView: View? = null
    // The list the adapter shows. Search results are copied into it, but showHistory replaces it
    // with a fresh query result, which is null when there is no DAO; every use therefore goes
    // through ?.
    private var mLocSiteList: MutableList<LocationSiteBean>? = mutableListOf()
    private var mSearchAdapter: SearchSiteAdapter? = null
    override var mPresenter: SearchSiteContract.Presenter = SearchSitePresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_searchsite
    }

    // A null or empty result hides the result area and empties the list. Otherwise the list is
    // cleared before the copy, so earlier results never pile up. An answer that comes after the
    // keyword was cleared is dropped, so the history stays.
    override fun callSearchTheSiteList(mLocationSiteList: MutableList<LocationSiteBean>?) {
        if (StringUtils.isEmpty(editKeyWord.text.toString())) return
        if (mLocationSiteList == null || mLocationSiteList!!.isEmpty()) {
            relatResult.visibility = View.INVISIBLE
            mLocSiteList?.clear()
            mSearchAdapter?.setNewData(mLocSiteList)
        } else {
            relatResult.visibility = View.VISIBLE
            mLocSiteList?.clear()
            mLocSiteList?.addAll(mLocationSiteList)
            mSearchAdapter?.setNewData(mLocSiteList)
        }
    }

    // Stays null if DBManager or its session is missing. In that case a row tap does nothing,
    // because the whole save-and-return block is guarded by it.
    private var noteDao: LocationSiteBeanDao? = null

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {

        imgNaviBack.setOnClickListener { finish() }

        selectType = intent.getIntExtra("type", 0)

        val noteDatabase = DBManager.getInstance(this)
        val daoSession = noteDatabase?.getDaoSession()
        noteDao = daoSession?.locationSiteBeanDao

        editKeyWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            // Runs on every edit. Non-empty text starts a new search for each keystroke, with the
            // city fixed as a literal. Empty text clears the results and switches back to history
            // mode with its title, and shows the clear-history button.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (!StringUtils.isEmpty(text.toString())) {
                    txtShowTitle.setText("搜索结果")
                    txtHistory.visibility = View.GONE
                    mPresenter.searchTheSiteByName("益阳市", text.toString())
                } else {
                    mLocSiteList?.clear()
                    txtShowTitle.setText("搜索历史")
                    txtHistory.visibility = View.VISIBLE
                    showHistory()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        recyHistory.layoutManager = LinearLayoutManager(this)
        // Built over the current mLocSiteList object; later changes reach it through setNewData.
        mSearchAdapter = SearchSiteAdapter(R.layout.layout_searchsite_item, mLocSiteList)
        recyHistory.adapter = mSearchAdapter
        // Draws a 1dp divider between rows.
        recyHistory.addItemDecoration(SpaceVerticalDecoration(this, 1, DeviceUtils.dip2px(this, 1f), Color.parseColor("#F2F3F5")))

        // Inflated against the parent without attaching it (false), so the adapter can place it
        // itself when the list is empty.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, recyHistory.getParent() as ViewGroup, false)
        mSearchAdapter?.setEmptyView(notDataView)
        // Fires because the adapter registers linearOnClick as a child click in convert.
        mSearchAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val locationSiteBean = adapter.getItem(position) as LocationSiteBean
            if (noteDao != null) {
                // Duplicates are matched by name, not id, across the whole table.
                val beans = noteDao?.loadAll()?.filter {
                    it.name == locationSiteBean.name
                }
                if (beans == null || beans.isEmpty()) {
                    // A new name is stored with whatever id the bean already carries.
                    noteDao?.insertOrReplace(locationSiteBean)
                } else {
                    // The filter above found a match, so first always finds one here.
                    val bean = noteDao?.loadAll()?.first {
                        it.name == locationSiteBean.name
                    }
                    // An entry with the same name is stored again under a current-time id (its old
                    // row goes). History is listed by id, newest first.
                    noteDao?.delete(bean)
                    bean?.id = System.currentTimeMillis()
                    noteDao?.insert(bean)
                }
                // Logs every stored row after the change.
                noteDao?.loadAll()?.forEach {
                    LogUtils.e(it.toString())
                }
                // The chosen bean goes back as RESULTDATA together with the caller's type.
                val intent = Intent()
                intent.putExtra("RESULTDATA", locationSiteBean)
                intent.putExtra("TYPE_CODE", selectType)
                setResult(RESULTCODE, intent)
                finish()
            }
        }
        // Runs only if location permission is already granted; no request is made here. The fix
        // sets the origin for distances, and the history list is first loaded in mListener, or
        // directly here when permission is missing.
        if (PermissionUtil.checkPermissions(this, mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            // This first service is registered with mListener, which fills in distances and loads
            // history.
            mLocationService = LocationService(applicationContext, true)
            val mLocationOption = mLocationService!!.getDefaultLocationClientOption()
            mLocationService!!.setLocationOption(mLocationOption)
            mLocationService!!.registerListener(mListener)
            mLocationService!!.start()
        } else {
            showHistory()
        }

        // Types 1 to 3 get a message instead. Without permission the tap does nothing, and no
        // request is made.
        llMyLocation.setOnClickListener {
            if (selectType == 1 || selectType == 2 || selectType == 3) {
                showMessage("常用位置不能选择我的位置")
            } else {
                if (PermissionUtil.checkPermissions(this, mutableListOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
                    // A new service with a different listener, whose fix is returned directly
                    // instead of shown as distances. The earlier one is stopped first.
                    mLocationService?.stop()
                    mLocationService = LocationService(applicationContext, true)
                    val mLocationOption = mLocationService!!.getDefaultLocationClientOption()
                    mLocationService!!.setLocationOption(mLocationOption)
                    mLocationService!!.registerListener(mCallMyLocationListener)
                    mLocationService!!.start()
                }
            }
        }

        // Clears the stored history and the visible list together, and hides the result area.
        txtHistory.setOnClickListener {
            relatResult.visibility = View.INVISIBLE
            noteDao?.deleteAll()
            mLocSiteList?.clear()
            mSearchAdapter?.setNewData(mLocSiteList)
        }

    }

    /** The saved places, newest id first; the list area is hidden when there are none. */
    private fun showHistory() {
        // Re-picked places get an id of the current time in milliseconds, larger than any earlier
        // id, so descending order puts them on top.
        mLocSiteList = noteDao?.queryBuilder()?.orderDesc(LocationSiteBeanDao.Properties.Id)?.list()
        if (mLocSiteList == null || mLocSiteList!!.isEmpty()) {
            relatResult.visibility = View.INVISIBLE
        } else {
            relatResult.visibility = View.VISIBLE
        }
        mSearchAdapter?.setNewData(mLocSiteList)
    }

    // On success the position is given to the adapter before the data is set, so rows show
    // distances. On a location error, history still loads, without distances. While search text
    // is present, the shown search results are kept.
    private val mListener = AMapLocationListener { location ->
        if (null != location) {
            // An errorCode of 0 is treated as a successful fix.
            if (location.errorCode == 0) {
                mLatlng = LatLng(location.latitude, location.longitude)
                LogUtils.e(mLatlng.toString())
                mSearchAdapter?.setMyLocationLatLng(mLatlng)
                // While a keyword is present, the search results are only redrawn so they gain
                // distances.
                if (!StringUtils.isEmpty(editKeyWord.text.toString())) {
                    mSearchAdapter?.notifyDataSetChanged()
                    return@AMapLocationListener
                }
                showHistory()
            } else if (StringUtils.isEmpty(editKeyWord.text.toString())) {
                showHistory()
            }
        }
    }

    // Builds a place from the fix, with a fixed label, the current time as id and the fix's city.
    // The place is returned like a tapped row but is not saved to history. A null fix or an error
    // shows a message, and the screen stays open.
    private val mCallMyLocationListener = AMapLocationListener { location ->
        if (null != location) {
            if (location.errorCode == 0) {
                val latLng = LatLng(location.latitude, location.longitude)
                val locationSiteBean = LocationSiteBean()
                locationSiteBean.id = System.currentTimeMillis()
                locationSiteBean.name = "我的位置"
                locationSiteBean.latitude = latLng.latitude
                locationSiteBean.longitude = latLng.longitude
                locationSiteBean.city = location.city
                val intent = Intent()
                intent.putExtra("RESULTDATA", locationSiteBean)
                intent.putExtra("TYPE_CODE", selectType)
                setResult(RESULTCODE, intent)
                finish()
            } else {
                showError("定位失败")
            }
        } else {
            showError("定位失败")
        }
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun onDestroy() {
        // Stops only the service held now; the click handler stops the earlier one before
        // replacing it.
        mLocationService?.stop()
        super.onDestroy()
    }

}
