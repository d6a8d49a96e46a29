/*
 * Empty presenter and view contract for the bus card explanation screen.
 */
package com.valdato.realtimebus.ui.cardmanagement

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object BusCardExplainContract {
    interface Presenter: BasePresenter<View> {

    }

    interface View: BaseView {

    }
}
