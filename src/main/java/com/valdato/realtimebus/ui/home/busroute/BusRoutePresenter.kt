package com.valdato.realtimebus.ui.home.busroute

import com.valdato.commonlib.base.BasePresenterImpl

/**
 *  通勤路线
 */
class BusRoutePresenter : BasePresenterImpl<BusRouteContract.View>(), BusRouteContract.Presenter
