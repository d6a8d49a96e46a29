/*
 * Sends the load-to-card requests over OkGo and reads each reply as a ResponseResult through
 * fastjson. Each request is tagged with this presenter and shows a dialog callback built from the
 * view's context. exceptionOrderConfirm, on success, sends the same params on to actualizarApply,
 * so an exception record is settled before a new apply. Results and failures go back to the view,
 * which may be null.
 */
package com.valdato.realtimebus.ui.creditload

import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valdato.commonlib.base.BasePresenterImpl
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.entity.Orderbean
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.TransferConfirmationBean
import com.valdato.realtimebus.util.httpcallback.StringDialogCallback

class CreditForLoadPresenter : BasePresenterImpl<CreditForLoadContract.View>(),CreditForLoadContract.Presenter{


    override fun actualizarAffirm(balance: String?, tac: String?, serialNumber: String?, flag: String?) {
        // LinkedHashMap keeps the tac, serialNumber and flag keys in insertion order in the JSON
        // body; balance is not sent and is only handed back to the view.
        val param = LinkedHashMap<String, String?>()
        param["tac"] = tac
        param["serialNumber"] = serialNumber
        param["flag"] = flag
        val paramsData = JSON.toJSONString(param)
        OkGo.post<String>("https://api.example/v2_5/travel/actualizar/actualizarAffirm")
                .tag(this)
                .upJson(paramsData)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(s: Response<String>?) {
                        s?.let {
                            val result = JSON.parseObject(it.body(), ResponseResult::class.java)
                            // A reply counts as success only when it parses and its result is
                            // true; otherwise resultDesc is shown.
                            if (result != null && result.result) {
                                mView?.actualizarAffirmStatus(flag,balance)
                            }  else mView?.showError(result?.resultDesc)
                        }
                    }
                })

    }

    /**
     * The params string is posted as the raw JSON body, with no changes.
     */
    override fun actualizarApply(params: String?, order: Orderbean?) {
        OkGo.post<String>("https://api.example/v2_5/travel/actualizar/actualizarApply")
                .tag(this)
                .upJson(params)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(s: Response<String>?) {
                        s?.let {
                            val result = JSON.parseObject(it.body(), ResponseResult::class.java)
                            if (result != null && result.result)  {
                                // A successful reply with empty data is still reported as an
                                // error, and actualizarApplyBack is not called.
                                if(!StringUtils.isEmpty(result.data)){
                                    val bean = JSON.parseObject(result.data, TransferConfirmationBean::class.java)
                                    mView?.actualizarApplyBack(bean,order)
                                }else mView?.showError(result?.resultDesc)
                            } else {
                                // The exception state is signalled first, then the message, so the
                                // view can reset before showing it.
                                mView?.exceptionStauts()
                                mView?.showError(result?.resultDesc)
                            }
                        }
                    }

                    // On a network or HTTP error, the base callback's handling runs first, then
                    // the view is told of the exception state.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.exceptionStauts()
                    }
                })
    }

    override fun exceptionOrderConfirm(params: String?, order: Orderbean?) {
        OkGo.post<String>("https://api.example/v2_5/travel/actualizar/exceptionOrderConfirm")
                .tag(this)
                .upJson(params)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(s: Response<String>?) {
                        s?.let {
                            val result = JSON.parseObject(it.body(), ResponseResult::class.java)
                            if (result != null && result.result)  {
                               // The same params and order are re-posted to the apply endpoint, so
                               // one call here can end in actualizarApplyBack.
                               actualizarApply(params,order)
                            } else {
                                mView?.exceptionStauts()
                                mView?.showError(result?.resultDesc)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.exceptionStauts()
                    }
                })
    }

    override fun queryHaveNotFillOrder(busCardNo: String?) {
        // busCardNo goes as a query parameter on a GET, unlike the JSON bodies of the other calls.
        OkGo.get<String>("https://api.example/v2_5/travel/recharge/queryActualizarOrder")
                .tag(this)
                .params("busCardNo", busCardNo)
                .execute(object : StringDialogCallback(mView?.getContext()) {
                    override fun onSuccess(s: Response<String>?) {
                        s?.let {
                            val result = JSON.parseObject(it.body(), ResponseResult::class.java)
                            if (result != null && result.result) {
                                val order = JSON.parseObject(result.data,Orderbean::class.java)
                                mView?.haveNotFillOrder(order)
                            }  else {
                                // Failure is reported before the error text, matching the order
                                // used in exceptionOrderConfirm.
                                mView?.haveNotFillOrderFail()
                                mView?.showError(result?.resultDesc)
                            }
                        }
                    }
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        mView?.haveNotFillOrderFail()
                    }
                })
    }


}
