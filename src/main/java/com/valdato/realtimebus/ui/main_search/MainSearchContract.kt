/*
 * Pairs a view that shows a raw search result string with a presenter that loads it for a keyword.
 */
package com.valdato.realtimebus.ui.main_search

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object MainSearchContract {
    interface View : BaseView{
        fun showSearchData(result:String?)
    }
    interface Presenter : BasePresenter<View>{
        fun getSearchData(keyword: String?)
    }
}
