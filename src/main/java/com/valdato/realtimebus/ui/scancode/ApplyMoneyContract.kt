/*
 * MVP contract for refund applications: applyRefund submits the name, way code and account, and
 * applyRefundListener reports success.
 */
package com.valdato.realtimebus.ui.scancode

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object ApplyMoneyContract {
    interface View: BaseView{
        fun applyRefundListener()
    }

    interface Presenter: BasePresenter<View>{
        fun applyRefund(name: String?, refundWay: String?, refundAccount: String?)
    }
}
