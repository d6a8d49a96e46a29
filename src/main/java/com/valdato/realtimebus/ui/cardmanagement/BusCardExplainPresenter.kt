/*
 * Presenter for the explanation screen; it adds nothing to BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.cardmanagement

import com.valdato.commonlib.base.BasePresenterImpl

class BusCardExplainPresenter : BasePresenterImpl<BusCardExplainContract.View>(), BusCardExplainContract.Presenter {

}
