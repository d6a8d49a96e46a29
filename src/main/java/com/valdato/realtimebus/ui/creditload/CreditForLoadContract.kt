/*
 * Declares the load-to-card view and presenter pair: querying an unfinished order, applying,
 * confirming and settling an exception record.
 */
package com.valdato.realtimebus.ui.creditload

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.Orderbean
import com.valdato.realtimebus.entity.TransferConfirmationBean

object CreditForLoadContract {

    interface View: BaseView {
        /**
         * Receives the flag and balance that were passed into actualizarAffirm once the server
         * accepts them.
         */
        fun actualizarAffirmStatus(flag:String?,balance:String?)
        /**
         * Called when an apply or exception confirmation fails or errors, before or without an
         * error message.
         */
        fun exceptionStauts()
        fun actualizarApplyBack(tran: TransferConfirmationBean?,order: Orderbean?)
        fun haveNotFillOrderFail()
        /**
         * Receives the unfinished order found for the card, parsed from the response data.
         */
        fun haveNotFillOrder(order: Orderbean?)
    }



    interface Presenter: BasePresenter<View> {
        /**
         * 查询未完成圈存的订单
         */
        fun queryHaveNotFillOrder(busCardNo:String?)
        /**
         * 圈存确认
         */
        fun actualizarAffirm(balance: String?, tac: String?,serialNumber: String?,flag: String?)

        /**
         * 圈存申请
         */
        fun actualizarApply(params: String?, order: Orderbean?)
        /**
         * 异常流水对账确认
         */
        fun exceptionOrderConfirm(params: String?, order: Orderbean?)

    }

}
