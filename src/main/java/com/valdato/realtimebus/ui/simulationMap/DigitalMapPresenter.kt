/*
 * Fetches stations, line geometry, vehicle positions and an OAuth token over HTTP and hands the
 * parsed results to the attached view. Each data request is an OkGo GET whose StringCallback
 * parses the body with fastjson into a ResponseResult envelope, checks its result flag, then
 * parses the data field into the matching bean. On any failure branch of these three data requests
 * the view receives null, so it can clear its display or stop waiting. The token request reports
 * through onSuccessToken instead. Every view call goes through mView?, so a response that arrives
 * after the view is gone is dropped.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.SimCarInfoBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.SimStationBean
import com.valdato.realtimebus.entity.Token

class DigitalMapPresenter : BasePresenterImpl<DigitalMapContract.View>(), DigitalMapContract.Presenter {

    /**
     * Besides the caller's line and position, every request sends fixed areaCode and
     * coordinateType values, and the coordinates travel as strings exactly as given.
     */
    override fun getStationList(lineId: String?, longitude: String?, latitude: String?) {
        OkGo.get<String>("https://api.transit.example/v2_5/travel/realTimeDate/getSiteAndNearSiteByLineId")
                .params("lineId", lineId)
                .params("areaCode", "430000,430900")
                .params("longitude", longitude)
                .params("latitude", latitude)
                .params("coordinateType", "3")
                .execute(object : StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        // The null check below covers a parse that produces no envelope; the view
                        // then gets null without any error text.
                        val resultModel = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (resultModel == null) {
                            mView?.showGetStationList(null)
                            return
                        }
                        if (resultModel.result) {
                            // A successful envelope with an empty data string is still treated as
                            // a failure: the server's description is shown and the view gets null.
                            if (StringUtils.isEmpty(resultModel.data)) {
                                mView?.showError(resultModel.resultDesc)
                                mView?.showGetStationList(null)
                            } else {
                                val simStationBean = JSON.parseObject(resultModel.data, SimStationBean::class.java)
                                mView?.showGetStationList(simStationBean)
                            }
                        } else {
                            mView?.showError(resultModel.resultDesc)
                            mView?.showGetStationList(null)
                        }
                    }
                    // Network or HTTP failures give the view null but no error message.
                    override fun onError(response: Response<String>?) {
                        mView?.showGetStationList(null)
                    }
                })
    }

    override fun getLineLatlng(lineId: String?) {
        OkGo.get<String>("https://api.transit.example/v2_5/travel/realTimeDate/getLineInfoByLineId")
                .params("lineId", lineId)
                .execute(object : StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val resultModel = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (resultModel == null) {
                            mView?.showLineLatlng(null)
                            return
                        }
                        // Unlike getStationList, data is parsed without an emptiness check, and a
                        // false result shows no error text, only null.
                        if (resultModel.result) {
                            val simLineLatlngBean = JSON.parseObject(resultModel.data, SimLineLatlngBean::class.java)
                            mView?.showLineLatlng(simLineLatlngBean)
                        } else {
                            mView?.showLineLatlng(null)
                        }
                    }
                    override fun onError(response: Response<String>?) {
                        mView?.showLineLatlng(null)
                    }
                })
    }

    override fun getCarData(lineId: String?) {
        OkGo.get<String>("https://api.transit.example/v2_5/travel/realTimeDate/getBusstopByLineId")
                .params("lineId", lineId)
                .execute(object : StringCallback(){
                    override fun onSuccess(response: Response<String>?) {
                        val resultModel = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (resultModel == null) {
                            mView?.showCarData(null)
                            return
                        }
                        if (resultModel.result) {
                            // The data field holds a JSON array, so parseArray yields a list with
                            // one SimCarInfoBean per element.
                            val simCarInfoBeans = JSON.parseArray(resultModel.data, SimCarInfoBean::class.java)
                            mView?.showCarData(simCarInfoBeans)
                        } else {
                            mView?.showError(resultModel.resultDesc)
                            mView?.showCarData(null)
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        mView?.showCarData(null)
                    }

                })
    }

    /**
     * Requests a client-credentials token; lineId and dataIds are not sent, but are passed back
     * unchanged in onSuccessToken so the view receives them together with the token.
     */
    override fun loginOauthToken(lineId: String?, dataIds: String?) {
        OkGo.get<String>("https://auth.transit.example/oauth/token")
                .params("grant_type", "client_credentials")
                .params("client_id", "YOUR_CLIENT_ID")
                .params("client_secret", "YOUR_CLIENT_SECRET")
                .removeAllHeaders()
                .execute(object: StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        // This braceless if governs the whole if/else below, so a null response
                        // produces no view callback at all.
                        if (response != null)
                        if (response.code() == 200) {
                            val token = JSON.parseObject(response.body(), Token::class.java)
                            // A 200 response whose body parses to null is skipped, and the view is
                            // not told.
                            if (token != null) {
                                LogUtils.d("access_token obtained")
                                mView?.onSuccessToken(token, lineId, dataIds)
                            }
                        } else {
                            LogUtils.d("token 获取失败")
                            mView?.onSuccessToken(null, lineId, dataIds)
                        }
                    }
                    override fun onError(response: Response<String>?) {
                        // A failure reports a null token while still returning the original lineId
                        // and dataIds.
                        super.onError(response)
                        mView?.onSuccessToken(null, lineId, dataIds)
                    }
                })
    }
}
