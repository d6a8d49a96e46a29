/*
 * Card bag contract that pairs queryCardList on the presenter, taking a nullable user id, with
 * callCardList on the view, taking a nullable list of nullable BusCardBean entries.
 */
package com.valdato.realtimebus.ui.home.cardbag

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.BusCardBean

/**
 *  卡包
 */
object CardBagContract {
    interface View : BaseView {
        fun  callCardList(busCardList: List<BusCardBean?>?)
    }

    interface Presenter : BasePresenter<View> {
        fun queryCardList(userId: String?)
    }
}
