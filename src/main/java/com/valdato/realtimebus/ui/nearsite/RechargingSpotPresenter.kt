/*
 * Fetches recharging spots for an area code with one GET request and passes the parsed list to the
 * attached view. The body is first read as a result wrapper, and its data field is then parsed
 * again as a JSON array of spots.
 */
package com.valdato.realtimebus.ui.nearsite

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.RechargingSpot
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class RechargingSpotPresenter:BasePresenterImpl<RechargingSpotContract.View>(),RechargingSpotContract.Presenter {
    override fun queryNetworkSite(areaCode: String?) {
        val mUrl = "https://api.example/ope/website/queryWebsite";

        // The Authorization header is removed so this request is sent without it.
        OkGo.get<String>(mUrl).tag(this)
                .removeHeader("Authorization")
                .params("areaCode",areaCode)
                .execute(object : StringDialogCallback(mView?.getContext()){
            override fun onSuccess(response: Response<String>?) {
                val resp = JSON.parseObject(response?.body(), ResponseResult::class.java)
                // The view gets no call unless the wrapper parsed, its result flag is true and
                // data is non-empty; failures produce no callback at all.
                if (resp!=null&&resp.result && !StringUtils.isEmpty(resp.data)){
                    val mRechargingSpotList: MutableList<RechargingSpot>? = JSON.parseArray(resp.data,RechargingSpot::class.java)
                    mRechargingSpotList?.let {

                        mView?.callRespsData(mRechargingSpotList)

                    }
                }
            }
        })
    }

}
