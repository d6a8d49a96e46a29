/*
 * Nearby-site presenter whose behaviour all comes from BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.nearsite

import com.valdato.commonlib.base.BasePresenterImpl

class NearSitePresenter : BasePresenterImpl<NearSiteContract.View>(), NearSiteContract.Presenter
