/*
 * Pairs the passenger screen with its presenter: the view asks for insert, update or delete, and
 * the presenter reports each outcome back through passengerResult.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView

object AddPassengerContract {

    interface Presenter: BasePresenter<View>{

        fun insertPassenger(params: String)

        fun deletePassenger(passengerId: String?)

        fun updatePassenger(params: String)
    }

    interface View: BaseView{

        fun passengerResult(isResult: Boolean)

    }
}
