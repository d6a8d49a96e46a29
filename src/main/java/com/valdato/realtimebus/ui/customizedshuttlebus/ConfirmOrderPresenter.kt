/*
 * Sends the two network requests behind the confirm-order screen and turns each reply into a call
 * on the attached view. getOneDetail ends in scheduleDetail on both the success and error paths,
 * passing null when nothing usable came back. applyForAlipay posts a JSON body and unwraps an
 * AlipayBean nested in the reply. It then passes that bean's orderString to showRepository, or a
 * message to showError. Every view call goes through mView with a safe call, so a reply that
 * arrives with no view attached is dropped.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.utils.JsonCallback
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.AlipayBean
import com.valdato.realtimebus.entity.PlanModel
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class ConfirmOrderPresenter : BasePresenterImpl<ConfirmOrderContract.View>(), ConfirmOrderContract.Presenter {

    override fun applyForAlipay(params: String?) {
        // The params string is sent unchanged as the JSON request body, and the callback gets the
        // view's context, which is null when no view is attached.
        OkGo.post<String>("https://api.busservice.example/customized-bus/travel/ticket/ticketingPre")
                .upJson(params)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(response: Response<String>?) {
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        // The reply is decoded in two stages, first the outer ResponseResult and
                        // then its data string as an AlipayBean. A missing reply, a false result
                        // or empty data each show resultDesc, which may itself be null.
                        if (result != null && result.result) {
                            if (!StringUtils.isEmpty(result.data)) {
                                val alipay = JSON.parseObject(result.data, AlipayBean::class.java)
                                if (alipay != null) {
                                    // Only a returnCode of exactly "SUCCESS" yields the order
                                    // string; any other code, null included, shows returnMsg
                                    // instead.
                                    if ("SUCCESS" == alipay.returnCode) {
                                        mView?.showRepository(alipay.orderString)
                                    } else {
                                        mView?.showError(alipay.returnMsg)
                                    }
                                } else {
                                    mView?.showError(result.resultDesc)
                                }
                            } else {
                                mView?.showError(result.resultDesc)
                            }
                        } else {
                            mView?.showError(result?.resultDesc)
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)

                    }
                })
    }

    override fun getOneDetail(scheduleId: String) {
        OkGo.get<BaseResponse<PlanModel>>("https://api.busservice.example/customized-bus/schedule/getOneDetail")
                .params("scheduleId", scheduleId)
                .execute(object : JsonCallback<BaseResponse<PlanModel>>() {
                    override fun onSuccess(response: Response<BaseResponse<PlanModel>>?) {
                        super.onSuccess(response)
                        // A null response, a null body or a false result all lead to
                        // scheduleDetail(null), the same call the error path makes. A true result
                        // can still pass a null data value.
                        if (response != null && response.body() != null && response.body().result) {
                            mView?.scheduleDetail(response.body()?.data)
                        } else {
                            mView?.scheduleDetail(null)
                        }
                    }

                    override fun onError(response: Response<BaseResponse<PlanModel>>?) {
                        super.onError(response)
                        mView?.scheduleDetail(null)
                    }
                })
    }

}
