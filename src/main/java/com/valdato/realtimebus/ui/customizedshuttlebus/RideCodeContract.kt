/*
 * Pairs the ride-code screen with its presenter. The presenter loads the user's passengers and
 * reports them back through passengerInformationByUser.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.PassengerModel

object RideCodeContract {

    interface Presenter : BasePresenter<View> {

        fun listPassengerInformationByUser()
    }

    interface View : BaseView {

        fun passengerInformationByUser(passengerList: List<PassengerModel>?)
    }
}
