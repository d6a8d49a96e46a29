/*
 * Posts the recharge screen's encrypted JSON and unpacks a two-level reply: a ResponseResult whose
 * data string holds an AlipayBean.
 */
package com.valdato.realtimebus.ui.riding

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.AlipayBean
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

/**
 * 实体卡充值
 */
class EbusRechargePresenter : BasePresenterImpl<EbusRechargeContract.View>(), EbusRechargeContract.Presenter {

    override fun applyForAlipay(pushValue: String?) {
        // pushValue is sent unchanged as the JSON body. Every callback goes through mView?., so a
        // detached view receives nothing.
        OkGo.post<String>("https://api.transit.example/v2_5/travel/recharge/v2")
                .upJson(pushValue)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(response: Response<String>?) {
                        // The view gets the order string only when result is true, data is
                        // non-empty and returnCode equals "SUCCESS". A false result or empty data
                        // shows resultDesc, and any other returnCode shows returnMsg.
                        var responseResult = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (responseResult.result) {
                            if (!StringUtils.isEmpty(responseResult.data)) {
                                var alipayBean = JSON.parseObject(responseResult.data, AlipayBean::class.java)
                                // If data parses to null, no message is shown at all.
                                if(alipayBean !=null){
                                    if (alipayBean.returnCode == "SUCCESS"){
                                        mView?.showRepository(alipayBean.orderString)
                                    }else{
                                        mView?.showError(alipayBean.returnMsg)
                                    }
                                }
                            }else{
                                mView?.showError(responseResult.resultDesc)
                            }
                        } else {
                            mView?.showError(responseResult.resultDesc)
                        }
                    }
                })
    }
}
