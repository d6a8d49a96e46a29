/*
 * Contract for the card list screen. The presenter loads a user's cards and deletes one by uuId.
 * The view receives the list, which may be null, and the delete outcome together with the position
 * passed to deleteBusCard.
 */
package com.valdato.realtimebus.ui.cardmanagement

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.BusCardBean

object CardManageContract {
    interface Presenter: BasePresenter<View> {
        fun queryCardList(userId:String?)
        fun deleteBusCard(uuId:String?, position:Int)
    }

    interface View: BaseView {
        fun callCardList(busCardList:MutableList<BusCardBean>?)
        fun callDeleteBusCard(isSuccess:Boolean, position:Int)
    }
}
