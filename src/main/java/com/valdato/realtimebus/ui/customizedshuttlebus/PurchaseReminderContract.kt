/*
 * Pairs the request method, which takes a corpId, with the view callback that receives the fetched
 * purchase models.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.PurchaseModel

object PurchaseReminderContract {
    interface View : BaseView {
        fun ticketingPurchaseInfo(purchaseModelList: MutableList<PurchaseModel>?)
    }

    interface Presenter : BasePresenter<View> {
        fun ticketingPurchaseInfo(corpId: String?)
    }
}
