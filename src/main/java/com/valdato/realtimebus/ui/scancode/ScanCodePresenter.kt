/*
 * Turns view requests into HTTPS calls made with OkGo and into actions run by the Alipay
 * InsideOperationService, and reports each outcome back through the view's listener methods. The
 * HTTP methods parse the response body with fastjson into AuthBean or ResponseResult and then
 * either pass the parsed data to the view or call showError. auth, birthCode and collarCard each
 * build an SDK model in the same way, run startAction on the IO dispatcher and hand its result to
 * the view on the main dispatcher. The view comes from the base class as mView, and every call on
 * it uses ?., so a detached view quietly drops results.
 */
package com.valdato.realtimebus.ui.scancode

import android.content.Context

import com.alibaba.fastjson.JSON
import com.alipay.android.phone.inside.api.model.buscode.BusAuthModel
import com.alipay.android.phone.inside.api.model.buscode.BusGenModel
import com.alipay.android.phone.inside.api.model.buscode.BusReceiveCardModel
import com.alipay.android.phone.inside.service.InsideOperationService
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.AuthBean
import com.valdato.realtimebus.entity.CardTypeBean
import com.valdato.realtimebus.entity.ResponseResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own; each method is independent and relies only on mView and the arguments
 * it is given.
 */
class ScanCodePresenter : BasePresenterImpl<ScanCodeContract.View>(), ScanCodeContract.Presenter {

    override fun doAlipayAccountAuth() {
        // Tagging with the view's context lets OkGo cancel all of this view's requests by that
        // tag; if mView is null the tag is null.
        val getRequest = OkGo.get<String>("https://apis.buslink.example/thirdparty/api/doAccountAuth").tag(mView?.getContext())
        // Sends this call without an Authorization header, even if one has been set as a common
        // header elsewhere.
        getRequest.removeHeader("Authorization")
                .execute(object : StringCallback() {
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // A null response produces no callback at all; otherwise the raw error
                        // body is shown and the listener is told the call failed.
                        response?.let {
                            mView?.showError(response.body())
                            mView?.doAlipayAccountAuthListener(false, "")
                        }
                    }

                    override fun onSuccess(response: Response<String>?) {
                        response?.let {
                            val result = JSON.parseObject(response.body(), AuthBean::class.java)
                            // Success here means resultDesc is exactly "SUCCESS" (case-sensitive),
                            // which differs from the resultStatus == 1 check in
                            // getAlipayAuthToken. An unparsable body gives a null result, which
                            // shows an empty error message.
                            if (result != null && result.resultDesc == "SUCCESS") {
                                mView?.doAlipayAccountAuthListener(true, result.getAuthInfo())

                            } else {
                                mView?.showError(result?.resultDesc ?: "")
                                mView?.doAlipayAccountAuthListener(false, "")

                            }
                        }
                    }
                })
    }

    /**
     *  @授权码授权
     **/
    override fun getAlipayAuthToken(auth_code: String?, context: Context,
                           authBizData :String?, pushDeviceId :String?, alipayUserId :String?) {
        // A LinkedHashMap keeps the key order in the JSON body; a null auth_code is still put into
        // the map.
        val params = LinkedHashMap<String, String?>()
        params["authCode"] = auth_code
        val getRequest = OkGo.post<String>("https://apis.buslink.example/thirdparty/api/getAlipayAuthToken").tag(mView?.getContext())
        getRequest.upJson(JSON.toJSONString(params))
                .removeHeader("Authorization")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        response?.let {
                            val result = JSON.parseObject(response.body(), AuthBean::class.java)
                            // Any other status, or a body that fails to parse, produces no
                            // callback and no error. The three pass-through arguments reach the
                            // listener unchanged, so the view can later hand them to auth.
                            if (result != null && result.resultStatus == 1) {// 授权成功
                                mView?.getAlipayAuthTokenListener(result,authBizData,pushDeviceId,alipayUserId)
                            }
                        }
                    }
                })
    }

    /**
     *  @获取轻应用消息列表
     **/
    override fun getAlipayMessage() {
        // Filters the active list by the fixed applicationId parameter.
        val getRequest = OkGo.get<String>("https://apiswise.buslink.example/ope/ad/queryActive")
                .params("applicationId", "1014").tag(mView?.getContext())
        getRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                // data is JSON text nested inside the outer response. For example, data
                // "[{…},{…}]" becomes a two-element list of ActionNewBean. A false result or empty
                // data sends nothing to the view.
                val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                if (result != null && result.result) {
                    if (!StringUtils.isEmpty(result.data)) {
                        val arrayList = JSON.parseArray(result.data, ActionNewBean::class.java)
                        mView?.alipayMessageListener(arrayList)
                    }
                }
            }
        })
    }

    /**
     * @获取青城卡状态
     **/
    override fun queryCardStatus() {
        val getRequest = OkGo.get<String>("https://apiswise.buslink.example/qrmanager/qrManager/getCXCardStatus")
                .tag(mView?.getContext())
        getRequest.execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                // There are four outcomes: an unparsable body stays silent; result false shows
                // resultDesc; result true with empty data also shows resultDesc; only result true
                // with data delivers a CardTypeBean.
                if (result != null) {
                    if (result.result) {
                        if (!StringUtils.isEmpty(result.data)) {
                            val bean = JSON.parseObject(result.data, CardTypeBean::class.java)
                            mView?.cardStatusListener(bean)
                        } else {
                            mView?.showError(result.resultDesc)
                        }
                    } else {
                        mView?.showError(result.resultDesc)
                    }
                }
            }
        })
    }


    override fun auth(context: Context,authBizData: String?, pushDeviceId: String?, alipayUserId: String?, authToken: String?) {
        // The GlobalScope coroutine is not tied to the view's lifecycle, so the SDK call keeps
        // running after the view goes away. Only the final listener call is guarded by mView.
        GlobalScope.launch(Dispatchers.IO) {
            val busAuthModel = BusAuthModel()
            busAuthModel.appKey = ""
            // Open-auth login needs both values. If authToken is null or empty, isOpenAuthLogin is
            // false and neither the user id nor the token is put on the model, even when
            // alipayUserId is present.
            if ((!StringUtils.isEmpty(alipayUserId) && !StringUtils.isEmpty(authToken))) {
                busAuthModel.isOpenAuthLogin = true
                busAuthModel.alipayUserId = (alipayUserId)
                busAuthModel.authToken = (authToken)
            } else {
                busAuthModel.isOpenAuthLogin = false
            }
            busAuthModel.isPrisonBreak = false
            busAuthModel.isThirdPartyApp = true
            busAuthModel.isTrojan = false
            busAuthModel.authBizData = (authBizData)
            busAuthModel.pushDeviceId = (pushDeviceId)
            // The blocking SDK call runs on the IO dispatcher; its result is passed to the view as
            // it is.
            val result = InsideOperationService.getInstance().startAction(context, busAuthModel)
            // Switches to the main dispatcher before calling into the view.
            withContext(Dispatchers.Main) {
                mView?.authListener(result,authBizData,pushDeviceId)
            }
        }
    }

    /**
     * 生成乘车码
     */
    override fun birthCode(context: Context, cardType: String?, cardNo: String?, alipayUserId: String?, authToken: String?) {

        // Inverts the structure used by auth: it launches on Main and gets the startAction result
        // as the value of the withContext(IO) block. The login branching is the same as in auth.
        GlobalScope.launch(Dispatchers.Main) {

            val result = withContext(Dispatchers.IO) {
                val busGenModel = BusGenModel()
                busGenModel.appKey = ""
                if ((!StringUtils.isEmpty(alipayUserId) && !StringUtils.isEmpty(authToken))) {
                    busGenModel.isOpenAuthLogin = true
                    busGenModel.alipayUserId = (alipayUserId)
                    busGenModel.authToken = (authToken)
                } else {
                    busGenModel.isOpenAuthLogin = false
                }
                busGenModel.isPrisonBreak = false      //手机是否被用机锁或者越狱
                busGenModel.isThirdPartyApp = true    //是否由第三方应用调起
                busGenModel.isTrojan = false           //是否是木马应用
                busGenModel.cardType = (cardType)
                busGenModel.cardNo = (cardNo)
                InsideOperationService.getInstance().startAction(context, busGenModel)
            }
            //查询结果
            mView?.birthCodeListener(result)
        }

    }
    /**
     * Works like birthCode but uses a BusReceiveCardModel, and its result goes to
     * collarCardListener.
     */
    override fun collarCard(context: Context, cardType: String?, cardNo: String?, alipayUserId: String?, authToken: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) {
                val busReceiveCardModel = BusReceiveCardModel()
                busReceiveCardModel.appKey = ("")
                if ((!StringUtils.isEmpty(alipayUserId) && !StringUtils.isEmpty(authToken))) {
                    busReceiveCardModel.isOpenAuthLogin = true
                    busReceiveCardModel.alipayUserId = (alipayUserId)
                    busReceiveCardModel.authToken = (authToken)
                } else {
                    busReceiveCardModel.isOpenAuthLogin = false
                }
                busReceiveCardModel.isPrisonBreak = false     //手机是否被用机锁或者越狱
                busReceiveCardModel.isThirdPartyApp = true    //是否由第三方应用调起
                busReceiveCardModel.isTrojan = false           //是否是木马应用
                busReceiveCardModel.cardType = (cardType)
                busReceiveCardModel.cardNo = (cardNo)
                // Set only on this model; the auth and code-generation models do not set
                // minVersionCode.
                busReceiveCardModel.minVersionCode = 131
                InsideOperationService.getInstance().startAction(context, busReceiveCardModel)
            }
            //查询结果
            mView?.collarCardListener(result)
        }

    }

}
