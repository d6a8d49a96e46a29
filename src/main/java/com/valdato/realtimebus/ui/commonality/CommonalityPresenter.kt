/*
 * Forwards the given activityType unchanged to the view as the URL to show.
 */
package com.valdato.realtimebus.ui.commonality

import com.valdato.commonlib.base.BasePresenterImpl

class CommonalityPresenter : BasePresenterImpl<CommonalityContract.View>(),CommonalityContract.Presenter{

    override fun update(activityType:String?) {
        mView?.updateView(activityType)
    }


}
