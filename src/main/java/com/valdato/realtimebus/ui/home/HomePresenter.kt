/*
 * Implements the home contract by sending OkGo GET requests to fixed endpoints and passing the
 * results to mView, which may be null, so every call is made through a safe call. Most replies are
 * a ResponseResult envelope: a result flag, a data string that fastjson parses a second time into
 * the target type, and a resultDesc shown on failure. All requests except queryCollect strip the
 * Authorization header.
 */
package com.valdato.realtimebus.ui.home

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.SiteOrLineBean
import com.valdato.realtimebus.entity.Weather

class HomePresenter : BasePresenterImpl<HomeContract.View>(), HomeContract.Presenter {
    /**
     * Sends the parsed Weather when the envelope succeeds with data, and null on a failed
     * envelope, empty data or a request error. An empty body produces no callback.
     */
    override fun getWeather(city: String?) {
        OkGo.get<String>("https://api.busapp.example/ope/weather")
                .params("areaName", city)
                .removeHeader("Authorization")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (!StringUtils.isEmpty(response?.body())) {
                            val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                            if (result!=null && result.result){
                                if (!StringUtils.isEmpty(result.data)) {
                                    val weather = JSON.parseObject(result.data,Weather::class.java)
                                    mView?.showWeather(weather)
                                } else {
                                    mView?.showWeather(null)
                                }
                            }else{
                                mView?.showWeather(null)
                            }

                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.showWeather(null)
                    }
                })
    }

    override fun queryButtelin() {
        // The body goes to the view unparsed. With no onError override, a failed request produces
        // no showButtelin call.
        OkGo.get<String>("https://api.busapp.example/ope/notice/queryActive")
                .params("applications", "1014") //	string应用ID
                .params("noticeType", "1")
                .removeHeader("Authorization")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        mView?.showButtelin(response?.body())
                    }
                })
    }

    override fun queryCollect(userId: String?, cId: String?) {
        // This is the only request that keeps the Authorization header.
        OkGo.get<String>("https://api.busapp.example/v2_5/travel/buscollect")
                .params("userId",userId)
                .params("cId",cId)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        mView?.showCollect(response?.body())
                    }

                    override fun onError(response: Response<String>?) {
                        mView?.showCollect("")
                    }
                })
    }

    /**
     * The view can tell three outcomes apart. It gets a parsed list, an empty list when the call
     * succeeds with no data, or null for an empty body, a failed result or a request error. A
     * failed result also shows resultDesc.
     */
    override fun queryNearLine(longitude: Double, latitude: Double, areaCode: String?, coordinateType: String?) {
        OkGo.get<String>("https://api.busapp.example/v2_5/travel/homePage/getNearLine")
                .params("areaCode", areaCode) //	string城市编码   多个城市编码用逗号隔开
                .params("longitude", longitude) //	number经度
                .params("latitude", latitude) //	number纬度
                .params("coordinateType", coordinateType)//	string坐标系类型
                .removeHeader("Authorization")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (!StringUtils.isEmpty(response?.body())) {
                            val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                            if (result.result) {
                                if (!StringUtils.isEmpty(result.data)) {
                                    val list = JSON.parseArray(result.data, HomeNearLineBean::class.java)
                                    mView?.showNearSite(list)
                                } else {
                                    mView?.showNearSite(ArrayList())
                                }
                            } else {
                                mView?.showError(result.resultDesc)
                                mView?.showNearSite(null)
                            }
                        } else {
                            mView?.showNearSite(null)
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        mView?.showNearSite(null)
                    }

                })
    }

    override fun queryNearStation(longitude: Double, latitude: Double) {
        // The area codes and coordinate type are fixed here and do not come from the caller,
        // unlike queryNearLine.
        OkGo.get<String>("https://api.busapp.example/v2_5/travel/homePage/getNearSite")
                .params("longitude",longitude)
                .params("latitude",latitude)
                .params("areaCode","430000,430900")
                .params("coordinateType","3")
                .removeHeader("Authorization")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        if (!StringUtils.isEmpty(response?.body())) {
                            val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                            if (result.result) {
                                // When the result succeeds but the data string is empty, the view
                                // receives no call at all.
                                if (!StringUtils.isEmpty(result.data)) {
                                    val bean = JSON.parseObject(result.data, SiteOrLineBean::class.java)
                                    // If the data parses to null, this passes null rather than an
                                    // empty list.
                                    mView?.showNearStation(bean?.siteResps)
                                }
                            } else {
                                mView?.showError(result.resultDesc)
                                mView?.showNearStation(ArrayList())
                            }
                        }else{
                            mView?.showNearStation(ArrayList())
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        // OkGo reports code -1 when no HTTP response came back, so the message
                        // appears only then. Other errors fall through to the empty list alone.
                        if (response!=null && response.code() == -1){
                            mView?.showError("未连接到服务器")
                        }
                        mView?.showNearStation(ArrayList())
                    }
                })
    }

}
