/*
 * Route-planning presenter whose only behaviour comes from BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.routeplanning

import com.valdato.commonlib.base.BasePresenterImpl

class RoutePlanningPresenter : BasePresenterImpl<RoutePlanningContract.View>(),RoutePlanningContract.Presenter{
}
