/*
 * Presenter for the main contract, taking all behavior from BasePresenterImpl.
 */
package com.valdato.realtimebus

import com.valdato.commonlib.base.BasePresenterImpl

class MainPresenter : BasePresenterImpl<MainContract.View>(), MainContract.Presenter
