/*
 * Runs a keyword place search through AMap's PoiSearch and hands the matches to the view as
 * LocationSiteBean objects. searchTheSiteByName builds a query limited to the given city and
 * sorted by distance, fetching the first page of up to 100 results. It stores that query in the
 * query field and starts an asynchronous search whose callback is poiSearchListener. The listener
 * keeps results only when their query matches the stored one, converts each PoiItem into a bean,
 * and turns other result codes into view messages.
 */
package com.valdato.realtimebus.ui.searchsite

import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.LocationSiteBean

/**
 * 搜索站点
 */
class SearchSitePresenter : BasePresenterImpl<SearchSiteContract.View>(), SearchSiteContract.Presenter {

    /**
     * Replaced on every search call, so it always holds the most recent query; the listener
     * compares incoming results against it.
     */
    var query: PoiSearch.Query? = null
    override fun searchTheSiteByName(city: String?, keyWord: String?) {
        // Any exception while building or starting the search is printed and swallowed, so the
        // view receives no callback for that call.
        try {
            query = PoiSearch.Query(keyWord, "", city)// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            // The city limit keeps hits inside the given city rather than nationwide; page 0 with
            // size 100 fetches only the first 100 matches.
            query!!.setCityLimit(true)
            query!!.setDistanceSort(true)
            query!!.pageSize = 100
            query!!.pageNum = 0
            val poiSearch = PoiSearch(mView?.getContext(), query)
            poiSearch.setOnPoiSearchListener(poiSearchListener)
            poiSearch.searchPOIAsyn() // 异步搜索
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * POI搜索接口
     */
    private val poiSearchListener = object : PoiSearch.OnPoiSearchListener {

        // Single-item lookups are not used here.
        override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {}

        override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
            // 1000 表示搜索成功
            if (resultCode == 1000) {
                if (poiResult != null && poiResult.query != null) {
                    // A result for an earlier query that arrives after a newer search has replaced
                    // the field fails this check and reaches the "数据为空" error branch instead of
                    // the list.
                    if (poiResult.query == query) {
                        if (poiResult.pois == null || poiResult.pois.isEmpty()) {
                            // An empty or missing hit list is passed to the view as null, not as
                            // an empty list.
                            mView?.callSearchTheSiteList(null)
                        } else {
                            val list = ArrayList<LocationSiteBean>()
                            for (item in poiResult.pois) {
                                val bean = LocationSiteBean()
                                bean.city = item.cityName
                                bean.isStart = false
                                bean.name = item.title
                                bean.latitude = item.latLonPoint.latitude
                                bean.longitude = item.latLonPoint.longitude
                                bean.type = 0
                                // Every bean gets the current clock time as its id, so beans built
                                // within the same millisecond share an id.
                                bean.id = System.currentTimeMillis()
                                // The address is the province, city, district and snippet joined
                                // with no separators.
                                bean.address = item.provinceName + item.cityName + item.adName + item.snippet
                                list.add(bean)
                            }
                            mView?.callSearchTheSiteList(list)
                        }
                    } else {
                        mView?.showError("数据为空")
                    }
                } else {
                    mView?.showError("数据为空")
                }
            } else if (resultCode == 1002) {
                mView?.showMessage("key错误")
            } else if (resultCode == 1802) {
                mView?.showMessage("网络连接失败")
            } else {
                mView?.showMessage("未知错误")
            }
        }
    }
}
