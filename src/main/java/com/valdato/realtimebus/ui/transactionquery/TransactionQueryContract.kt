/*
 * Defines the transaction query MVP contract: the presenter queries transactions by uuid and
 * status, and the view receives the list together with the uuid it belongs to.
 */
package com.valdato.realtimebus.ui.transactionquery

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.TransactonQueryBean

object TransactionQueryContract {
    interface View : BaseView {
        fun transactionList(uuid: String?, transactionList: MutableList<TransactonQueryBean>?)
    }

    interface Presenter : BasePresenter<View> {
        fun queryTransaction(uuid: String?, status: String?)
    }
}
