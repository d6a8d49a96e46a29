/*
 * Pairs the transfer-map search view and presenter: querySearchData(keyword) ends in
 * showSearchData getting the raw body and the same keyword.
 */
package com.valdato.realtimebus.ui.transfermap

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object TranferMapContract {
    interface View : BaseView {
        fun showSearchData(body: String?,keyword:String?)
    }

    interface Presenter : BasePresenter<View> {
        fun querySearchData(keyword:String?)
    }
}
