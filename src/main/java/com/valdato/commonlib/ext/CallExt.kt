/*
 * Runs an OkGo call synchronously and reports failures by sending a Message that carries the error
 * text to a new InnerHandler. The response is then handed back to the caller in every case.
 */
package com.valdato.commonlib.ext

import android.os.Message
import android.util.Log
import com.google.gson.JsonSyntaxException
import com.lzy.okgo.adapter.Call
import com.lzy.okgo.model.Response
import com.valdato.commonlib.entity.BaseResponse
import com.valdato.commonlib.entity.InnerHandler
import com.valdato.commonlib.entity.NetErrorInfo
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

fun <T> Call<T>.syncRequest(isNeedEx: Boolean= true): Response<T>? {
    // execute blocks the calling thread until the call finishes.
    val response = execute()
    if (response.body() is BaseResponse<*>){
        val baseResponse = response.body() as? BaseResponse<*>
        // A false result sends a message only when isNeedEx is true, and a blank resultDesc falls
        // back to the generic failure text.
        if (baseResponse?.result == false && isNeedEx){
            val errorInfo = if (baseResponse.resultDesc.isNullOrBlank()) "操作失败" else baseResponse.resultDesc
            Message.obtain().apply {
                obj = errorInfo
            }.also { InnerHandler().sendMessage(it) }
        }
    }
    if (response.getException() != null) {
        // An exception sends its own message even when isNeedEx is false. Exceptions other than
        // parse errors and timeouts are mapped from the HTTP code; for example, 404 gives the
        // lost-content text.
        val errorInfo =
            when (response.getException()) {
                is JsonSyntaxException -> "数据解析异常"
                is SocketTimeoutException, is TimeoutException -> "连接超时,请稍后再试"
                else -> NetErrorInfo.getError(response.code())
            }
        Log.e("syncRequest", "同步请求 $errorInfo")
        Message.obtain().apply {
            obj = errorInfo
        }.also { InnerHandler().sendMessage(it) }
    }
    // Callers get the response after any failure message, so they can still inspect its body and
    // exception.
    return response
}
