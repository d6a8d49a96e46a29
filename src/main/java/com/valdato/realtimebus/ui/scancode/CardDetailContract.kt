/*
 * Pairs the card-detail screen with its presenter: getSpecialCard starts the lookup and the
 * outcome comes back through View.specialCardListener.
 */
package com.valdato.realtimebus.ui.scancode

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.SpecialCardBean

object CardDetailContract {
    interface View : BaseView {
        fun specialCardListener(result:Boolean,special: SpecialCardBean?)
    }

    interface Presenter : BasePresenter<View> {
        fun getSpecialCard(accountNum:String?)
    }
}
