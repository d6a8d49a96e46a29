/*
 * Pairs the site-search view and presenter: the presenter takes a city and keyword and answers
 * through callSearchTheSiteList.
 */
package com.valdato.realtimebus.ui.searchsite

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.LocationSiteBean

object SearchSiteContract {

    interface View : BaseView {
        fun callSearchTheSiteList(mLocationSiteList: MutableList<LocationSiteBean>?)
    }

    interface Presenter : BasePresenter<View> {
        fun searchTheSiteByName(city: String?, keyWord: String?)
    }
}
