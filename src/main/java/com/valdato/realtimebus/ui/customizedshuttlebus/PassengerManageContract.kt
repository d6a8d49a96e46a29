/*
 * Pairs a presenter that fetches the user's passenger list with a view that receives that list,
 * possibly null, for display.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.PassengerModel

object PassengerManageContract {
    interface View : BaseView {
        fun passengerInformationByUser(passengerList: List<PassengerModel>?)
    }

    interface Presenter : BasePresenter<View> {
        fun listPassengerInformationByUser()
    }
}
