/*
 * Presenter for the NFC screen, adding nothing to BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.nfc

import com.valdato.commonlib.base.BasePresenterImpl

class NfcPresenter constructor() : BasePresenterImpl<NfcContract.View>(), NfcContract.Presenter
