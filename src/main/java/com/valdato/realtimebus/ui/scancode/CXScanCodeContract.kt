/*
 * Declares the screen's contract: the presenter runs queryCardStatus and answers through the
 * view's cardStatusListener, possibly with null.
 */
package com.valdato.realtimebus.ui.scancode

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.CardTypeBean

object CXScanCodeContract {
    interface View : BaseView {
        fun cardStatusListener(cardType: CardTypeBean?)
    }

    interface Presenter : BasePresenter<View> {
        fun queryCardStatus()
    }
}
