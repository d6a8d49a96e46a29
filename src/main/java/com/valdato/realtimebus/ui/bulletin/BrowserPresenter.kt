/*
 * Presenter for the browser contract; it adds no behaviour beyond BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.bulletin

import com.valdato.commonlib.base.BasePresenterImpl

class BrowserPresenter : BasePresenterImpl<BrowerContract.View>(), BrowerContract.Presenter {

}
