/*
 * Sends a refund application to the server and reports the outcome to the view. applyRefund packs
 * the three user-entered values into a JSON body and posts it. If the reply parses, it either
 * notifies the view and shows the server's message, or shows that message as an error.
 */
package com.valdato.realtimebus.ui.scancode

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class ApplyMoneyPresenter : BasePresenterImpl<ApplyMoneyContract.View>(), ApplyMoneyContract.Presenter {

    override fun applyRefund(name: String?, refundWay: String?, refundAccount: String?) {
        // A LinkedHashMap keeps insertion order, so the JSON body lists applyName, refundWay and
        // refundAccount in that order.
        val params = LinkedHashMap<String, String?>()
        params["applyName"] = name
        params["refundWay"] = refundWay
        params["refundAccount"] = refundAccount
        val request = JSON.toJSONString(params)
        OkGo.post<String>("https://api.transit.example/qrmanager/qrManager/applyRefund")
                .tag(mView?.getContext())
                .upJson(request)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(response: Response<String>?) {
                        // A null body parses to a null result, so the view is told nothing.
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (result != null) {
                            if (result.result) {
                                mView?.applyRefundListener()
                                mView?.showMessage(result.resultDesc)
                            } else {
                                mView?.showError(result.resultDesc)
                            }
                        }
                    }
                })
    }
}
