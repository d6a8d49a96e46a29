/*
 * Pairs a presenter that submits a card name, number and user id with a view told whether binding
 * succeeded.
 */
package com.valdato.realtimebus.ui.cardmanagement

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object AddBusCardContract {
    interface Presenter: BasePresenter<View> {
        fun addBusCard(cardName:String?, cardNum:String?, userId:String?)
    }

    interface View: BaseView {
        fun callResult(isSuccess:Boolean)
    }
}
