/*
 * The presenter for the About screen, with no members beyond BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.about

import com.valdato.commonlib.base.BasePresenterImpl

class AboutPresenter :BasePresenterImpl<AboutContract.View>(), AboutContract.Presenter{

}
