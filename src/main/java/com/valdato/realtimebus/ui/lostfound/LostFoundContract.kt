/*
 * Defines the lost-and-found contract. The presenter loads one page of items from a parameter map,
 * and the view receives that page along with the isRefresh flag.
 */
package com.valdato.realtimebus.ui.lostfound

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.LostFoundItem

object LostFoundContract{
    interface View : BaseView{
        fun showLostFoundList(result: MutableList<LostFoundItem>, isRefresh: Boolean)
    }

    interface Presenter:BasePresenter<View>{
        fun getLostFoundList(params: MutableMap<String,String?>, pageNo: Int, isRefresh: Boolean)
    }
}
