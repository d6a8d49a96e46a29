/*
 * Sends HTTP requests through OkGo for a bus line's map screen (vehicles, operating times,
 * departure schedule, stations, arrival reminders, favorites and an OAuth token) and hands each
 * result to the attached view. Each method builds one request and runs it asynchronously. Its
 * callback either parses the body with fastjson into a ResponseResult and then parses that
 * object's data string into an entity, or passes the raw body on unchanged. The only shared state
 * is mView, read with a safe call, so a callback does nothing once no view is attached. Failures
 * reach the view as null or an empty string through the same show method, sometimes after a
 * showError call.
 */
package com.valdato.realtimebus.ui.simulationMap

import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.OperatingTime
import com.valdato.realtimebus.entity.RequestAddCollectBean
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.SimCarInfoBean
import com.valdato.realtimebus.entity.SimLineLatlngBean
import com.valdato.realtimebus.entity.SimStationBean
import com.valdato.realtimebus.entity.Token

/**
 * mView comes from BasePresenterImpl. Each result goes back through the matching
 * SimulationMapContract.View method, not as a return value.
 */
class SimulationMapPresenter : BasePresenterImpl<SimulationMapContract.View>(), SimulationMapContract.Presenter {

    /**
     * The view's list can mean three things: null for any failure, an empty list when the call
     * succeeded but carried no data, and a parsed list otherwise.
     */
    override fun getCarData(lineId: String?) {
        OkGo.get<String>("https://bus-api.example/v2_5/travel/realTimeDate/getBusstopByLineId")
            .params("lineId", lineId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The null check below handles a body that parses to nothing. A body that is
                    // not valid JSON makes parseObject throw, and nothing in this callback catches
                    // that.
                    val responseResult: ResponseResult? = JSON.parseObject(response?.body(), ResponseResult::class.java)
                    if (responseResult == null) {
                        mView?.showCarData(null)
                        return
                    }
                    if (responseResult.result) {
                        if (!StringUtils.isEmpty(responseResult.data)) {
                            val carInfoBeanList: List<SimCarInfoBean>? = JSON.parseArray(
                                responseResult.data,
                                SimCarInfoBean::class.java
                            )
                            mView?.showCarData(carInfoBeanList)
                        } else {
                            // An empty list, not null, so the view can tell "no vehicles" apart
                            // from a failed request.
                            mView?.showCarData(ArrayList())
                        }



                    } else {
                        // The error text is shown first, then the data is cleared with null.
                        mView?.showError(responseResult.resultDesc)
                        mView?.showCarData(null)
                    }
                }

                override fun onError(response: Response<String>?) {
                    mView?.showCarData(null)
                }

            })
    }

    override fun getOldLineOperatingTime(lineId: String?) {
        OkGo.get<String>("https://bus-api.example/v2_5/travel/realTimeDate/getLineInfoByLineId")
            .params("lineId", lineId)
            .execute(object : StringCallback() {
                // Unlike the other parsing callbacks, this one wraps the whole parse in try, so a
                // thrown exception still ends in showOldLineOperatingTime(null).
                override fun onSuccess(response: Response<String>?) {
                    // Any exception thrown while parsing the body or the data is caught here, its
                    // stack trace is printed and the view is given null.
                    try {
                        // The variable is non-null. If parseObject returns null, the assignment
                        // itself throws a NullPointerException, which the catch below turns into a
                        // null result.
                        val responseResult: ResponseResult = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (responseResult.result) {
                            if (!StringUtils.isEmpty(responseResult.data)) {
                                // The data is read as a SimLineLatlngBean, and that object is what
                                // showOldLineOperatingTime receives.
                                val simLineLatlngBean: SimLineLatlngBean? = JSON.parseObject(
                                    responseResult.data,
                                    SimLineLatlngBean::class.java
                                )
                                mView?.showOldLineOperatingTime(simLineLatlngBean)
                            } else {
                                mView?.showOldLineOperatingTime(null)
                            }


                        } else {
                            // A failed result does not call showError here, unlike getCarData and
                            // getLineOperatingTime.
                            mView?.showOldLineOperatingTime(null)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mView?.showOldLineOperatingTime(null)
                    }

                }

                override fun onError(response: Response<String>?) {
                    mView?.showOldLineOperatingTime(null)
                }

            })
    }

    /**
     * Has the same shape as getCarData but parses a single OperatingTime. Empty data gives null
     * here, not an empty object.
     */
    override fun getLineOperatingTime(lineId: String?) {
        OkGo.get<String>("https://bus-api.example/v2_5/travel/homePage/getLineOperatingTime")
            .params("lineId", lineId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val responseResult: ResponseResult? =
                        JSON.parseObject(response?.body(), ResponseResult::class.java)
                    if (responseResult == null) {
                        mView?.showLineOperatingTime(null)
                        return
                    }
                    if (responseResult.result) {
                        if (!StringUtils.isEmpty(responseResult.data)) {
                            val operatingTime: OperatingTime? = JSON.parseObject(
                                responseResult.data,
                                OperatingTime::class.java
                            )
                            mView?.showLineOperatingTime(operatingTime)
                        } else {
                            mView?.showLineOperatingTime(null)
                        }

                    } else {
                        mView?.showError(responseResult.resultDesc)
                        mView?.showLineOperatingTime(null)
                    }
                }

                override fun onError(response: Response<String>?) {
                    mView?.showLineOperatingTime(null)
                }

            })
    }

    /**
     * The direction is sent under the key upDown, while the reminder calls use upOrDown.
     */
    override fun getDepartureSchedule(lineId: String?, upOrDown: String?) {
        OkGo.get<String>("https://bus-api.example/v2_5/travel/realTimeDate/getGuideBoardListByLineId")
            .params("lineId", lineId)
            .params("upDown", upOrDown)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The raw body goes to the view unparsed, so the view does its own JSON
                    // handling. The body is null if the response object is null.
                    mView?.showDepartureSchedule(response?.body())
                }

                override fun onError(response: Response<String>?) {
                    // A network failure reaches the view as an empty string, not null.
                    mView?.showDepartureSchedule("")
                }

            })
    }

    /**
     * The areaCode and coordinateType values are fixed here and do not come from the caller.
     */
    override fun getStationList(lineId: String?, longitude: Double?, latitude: Double?) {
        OkGo.get<String>("https://bus-api.example/v2_5/travel/realTimeDate/getSiteAndNearSiteByLineId")
            .params("lineId", lineId)
            .params("areaCode", "430000,430900")
            .params("longitude", "$longitude")
            .params("latitude", "$latitude")
            .params("coordinateType", "3")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // The body is checked for emptiness before it is parsed.
                    if (!StringUtils.isEmpty(response?.body())) {
                        // The empty-body check above guards this parse, but a non-empty body that
                        // is not valid JSON still throws here uncaught.
                        val responseResult: ResponseResult = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (responseResult.result) {
                            if (!StringUtils.isEmpty(responseResult.data)) {
                                val stationBean: SimStationBean? = JSON.parseObject(
                                    responseResult.data,
                                    SimStationBean::class.java
                                )
                                mView?.showGetStationList(stationBean)
                            } else {
                                mView?.showGetStationList(null)
                            }

                        } else {
                            mView?.showError(responseResult.resultDesc)
                            mView?.showGetStationList(null)
                        }
                    } else {
                        mView?.showGetStationList(null)
                    }
                }

                override fun onError(response: Response<String>?) {
                    mView?.showGetStationList(null)
                }

            })
    }

    /**
     * Reads the reminder state with a GET on the same path that setAlarmClock posts to and
     * cancelAlarmClock deletes from. The HTTP method picks the operation.
     */
    override fun getAlarmClock(userId: String?, cId: String?, lineId: String?, upOrDown: String?) {

        OkGo.get<String>("https://bus-api.example/v2_5/travel/yremind")
            .params("userId", userId)
            .params("cId", cId)
            .params("lineId", lineId)
            .params("upOrDown", upOrDown)
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    mView?.showGetAlarmClock("")
                }

                override fun onSuccess(response: Response<String>?) {
                    // The raw body goes to the view, and a failure sends an empty string.
                    mView?.showGetAlarmClock(response?.body())
                }
            })
    }

    override fun setAlarmClock(
        userId: String?,
        cId: String?,
        lineId: String?,
        num: String?,
        upOrDown: String?,
        alarmSiteNum: String?,
        clickSiteName: String?
    ) {
        // Sends every argument as a request parameter and passes the raw response body to the view
        // unparsed.
        OkGo.post<String>("https://bus-api.example/v2_5/travel/yremind")
            .params("userId", userId)
            .params("cId", cId)
            .params("lineId", lineId)
            .params("num", num)
            .params("upOrDown", upOrDown)
            .params("alarmSiteNum", alarmSiteNum)
            .params("clickSiteName", clickSiteName)
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    mView?.showSetAlarmClock("")
                }

                override fun onSuccess(response: Response<String>?) {
                    mView?.showSetAlarmClock(response?.body())
                }

            })
    }

    /**
     * Unlike the other reminder calls, this one parses the response and passes on only the data
     * string when the call succeeds.
     */
    override fun cancelAlarmClock(
        userId: String?,
        cId: String?,
        lineId: String?,
        upOrDown: String?,
        alarmSiteNum: String?
    ) {
        //DELETE
        OkGo.delete<String>("https://bus-api.example/v2_5/travel/yremind" + "?alarmSiteNum=" + alarmSiteNum + "&cId=" + cId + "&lineId=" + lineId
                + "&upOrDown=" + upOrDown + "&userId=" + userId)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    if (!StringUtils.isEmpty(response?.body())) {
                        val responseResult: ResponseResult = JSON.parseObject(response?.body(),
                            ResponseResult::class.java)

                        // On failure the server's resultDesc is shown, and the view then gets an
                        // empty string, the same value a network error produces.
                        if (responseResult.result) {
                            mView?.showCancelAlarmClock(responseResult.data)

                        } else {
                            mView?.showError(responseResult.resultDesc)
                            mView?.showCancelAlarmClock("")
                        }

                    } else {
                        // When the body is empty there is no resultDesc to show, so a fixed
                        // message is used instead.
                        mView?.showError("操作失败")
                        mView?.showCancelAlarmClock("")
                    }
                }

                override fun onError(response: Response<String>?) {
                    mView?.showCancelAlarmClock("")
                }

            })
    }

    /**
     * A failure here sends null rather than the empty string the other raw-body calls use, so
     * showGetCollect must handle null.
     */
    override fun getCollect(userId: String?, cId: String?, lineId: String?, areaCode: String?) {
        OkGo.get<String>("https://bus-api.example/v2_5/travel/buscollect/find")
            .params("userId", userId)
            .params("cId", cId)
            .params("lineId", lineId)
            .params("areaCode", areaCode)
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    mView?.showGetCollect(null)
                }

                override fun onSuccess(response: Response<String>?) {
                    mView?.showGetCollect(response?.body())
                }

            })
    }

    /**
     * The fields go into a RequestAddCollectBean, which is serialized to JSON and sent as the POST
     * body, not as query parameters.
     */
    override fun addCollect(userId: String?, cId: String?, lineId: String?, areaCode: String?) {
        //addCollectBean
        val bean = RequestAddCollectBean()
        bean.lineId = (lineId)
        bean.areaCode = (areaCode)
        // fastjson leaves out null fields by default. Mapping a null or empty userId to "" keeps
        // the userId key in the JSON, for example {"userId":""} for a user who is not logged in.
        if (StringUtils.isEmpty(userId)) {
            bean.userId = ("")
        } else {
            bean.userId = (userId)
        }

        // cid is copied as given, so a null cId drops that key from the serialized body.
        bean.cid = (cId)

        OkGo.post<String>("https://bus-api.example/v2_5/travel/buscollect")
            .upJson(JSON.toJSONString(bean))
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    mView?.showAddCollect("")
                }

                override fun onSuccess(response: Response<String>?) {
                    mView?.showAddCollect(response?.body())
                }

            })

    }

    /**
     * Builds the same bean as addCollect, and the same userId rule applies.
     */
    override fun cancelCollect(userId: String?, cId: String?, lineId: String?, areaCode: String?) {
        val bean = RequestAddCollectBean()
        bean.lineId = (lineId)
        bean.areaCode = (areaCode)
        if (StringUtils.isEmpty(userId)) {
            bean.userId = ("")
        } else {
            bean.userId = (userId)
        }

        bean.cid = (cId)

        //DELETE
        OkGo.delete<String>("https://bus-api.example/v2_5/travel/buscollect")
            .upJson(JSON.toJSONString(bean))
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    mView?.showCancelCollect("")
                }

                override fun onSuccess(response: Response<String>?) {
                    mView?.showCancelCollect(response?.body())
                }

            })

    }

    //获取token
    override fun loginOauthToken() {
        // Requests a token with the client_credentials grant, sending the client id and secret as
        // request parameters.
        OkGo.get<String>("https://bus-auth.example/oauth/token")
            .params("grant_type", "client_credentials")
            .params("client_id", "YOUR_CLIENT_ID")
            .params("client_secret", "YOUR_CLIENT_SECRET")
            .removeAllHeaders()
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    // The base StringCallback error handling runs first, and the view is then told
                    // that no token was obtained.
                    super.onError(response)
                    mView?.onSuccessToken(null)
                }

                override fun onSuccess(response: Response<String>?) {

                    // A null response reaches no branch here, so the view gets no onSuccessToken
                    // call in that case.
                    if (response != null) {
                        // Only HTTP 200 is parsed. Any other status is logged and reported as
                        // null.
                        if (response.code() == 200) {
                            val token: Token? = JSON.parseObject(response.body(), Token::class.java)
                            if (token != null) {
                                // The log line records only that a token arrived, never its value.
                                LogUtils.d("access_token received")
                                mView?.onSuccessToken(token)

                            } else {
                                mView?.onSuccessToken(null)
                            }
                        } else {
                            LogUtils.d("token 获取失败")
                            mView?.onSuccessToken(null)
                        }
                    }
                }
            })
    }
}
