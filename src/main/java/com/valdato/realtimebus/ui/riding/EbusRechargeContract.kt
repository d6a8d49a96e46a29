/*
 * Links the recharge screen and its presenter. applyForAlipay takes the encrypted JSON request,
 * and the presenter answers through showRepository with an order string.
 */
package com.valdato.realtimebus.ui.riding

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object EbusRechargeContract {

    interface View : BaseView {

        fun showRepository(orderString: String?)
    }

    interface Presenter : BasePresenter<View> {

        fun applyForAlipay(pushValue: String?)
    }
}
