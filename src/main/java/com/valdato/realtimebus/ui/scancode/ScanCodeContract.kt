/*
 * Pairs the scan-code screen with its presenter. Each Presenter call starts one job: fetch
 * messages, query card status, authorize the account, exchange an auth code for a token,
 * authorize, collarCard or birthCode. Its result comes back through the View listener of matching
 * name. authBizData and pushDeviceId given to the auth steps are handed back in their listeners,
 * so the view can pass them on to the next call.
 */
package com.valdato.realtimebus.ui.scancode

import android.content.Context

import com.alipay.android.phone.inside.api.result.OperationResult
import com.alipay.android.phone.inside.api.result.buscode.BusAuthCode
import com.alipay.android.phone.inside.api.result.buscode.BusGenCode
import com.alipay.android.phone.inside.api.result.buscode.BusReceiveCardCode
import com.valdato.commonlib.base.BasePresenter
import com.valdato.commonlib.base.BaseView
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.AuthBean
import com.valdato.realtimebus.entity.CardTypeBean

object ScanCodeContract {
    interface Presenter : BasePresenter<View> {
        fun getAlipayMessage()

        fun queryCardStatus()

        fun doAlipayAccountAuth()

        fun auth(context: Context, authBizData: String?, pushDeviceId: String?, alipayUserId: String?, authToken: String?)

        /**
         * The arguments after auth_code reappear in getAlipayAuthTokenListener next to the
         * AuthBean, so auth can then be called with all of them.
         */
        fun getAlipayAuthToken(auth_code: String?, context: Context, authBizData: String?, pushDeviceId: String?, alipayUserId: String?)

        fun collarCard(context: Context, cardType: String?, cardNo: String?, alipayUserId: String?, authToken: String?)

        fun birthCode(context: Context, cardType: String?, cardNo: String?, alipayUserId: String?, authToken: String?)
    }

    interface View : BaseView {
        /**
         * Every OperationResult parameter is nullable, so each listener must handle a null result.
         */
        fun collarCardListener(operationResult: OperationResult<BusReceiveCardCode>?)

        fun authListener(operationResult: OperationResult<BusAuthCode>?, authBizData: String?, pushDeviceId: String?)

        fun birthCodeListener(operationResult: OperationResult<BusGenCode>?)

        fun alipayMessageListener(messageList: List<ActionNewBean>?)

        fun getAlipayAuthTokenListener(auth: AuthBean?, authBizData: String?, pushDeviceId: String?, alipayUserId: String?)

        fun doAlipayAccountAuthListener(isStatus: Boolean, authInfo: String?)

        fun cardStatusListener(cardType: CardTypeBean?)
    }
}
