/*
 * Sends one GET request for a card's monthly bills; the endpoint and the parameter names depend on
 * type. Type 0 sends date and cardNum, and other types send cardNo and queryDate. The request is
 * tagged with the view's context and executed with StringDialogCallback. On success the body is
 * parsed as ResponseResult and its flag and data are passed to the view; on a request error the
 * view receives false with an empty string.
 */
package com.valdato.realtimebus.ui.scancode

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class DrivingRecordPresenter : BasePresenterImpl<DrivingRecordContract.View>(), DrivingRecordContract.Presenter {
    /**
     * 获取账单信息
     */
    override fun getBillInfo(type:Int,accountNum:String?,date:String?) {
        var request: GetRequest<String>? = null
        if (type == 0) {
            request = OkGo.get<String>("https://api.transit.example/qrmanager/userCard/getBillInfo").tag(mView?.getContext())
        } else {
            request = OkGo.get<String>("https://api.transit.example/tradingmanager/tradingRecord/queryUserTradingRecord").tag(mView?.getContext())
        }
        if (type == 0) {
            request.params("date",date)
            request.params("cardNum",accountNum)
        } else {
            request.params("cardNo",accountNum)
            request.params("queryDate",date)
        }
        request.execute(object : StringDialogCallback(mView?.getContext()) {
            override fun onSuccess(response: Response<String>?) {
                val responseResult = JSON.parseObject(response?.body(), ResponseResult::class.java)
                // An unparseable body returns without calling the view, so no refresh is finished
                // and no empty state is shown.
                if (responseResult == null) return
                // Both branches forward the same values; the view decides what a false result
                // means.
                if (responseResult.getResult()) {
                    mView?.billInfoListener(type,responseResult.getResult(),responseResult.getData())
                } else {
                    mView?.billInfoListener(type,responseResult.getResult(),responseResult.getData())
                }
            }
            override fun onError(response: Response<String>?) {
                // super keeps the callback's own error handling before the view is told the
                // request failed.
                super.onError(response)
                mView?.billInfoListener(type,false,"")
            }
        })
    }
}
