/*
 * Holds the common reply envelope that Gson fills from JSON. Several fields accept alternate key
 * names, so replies that use different keys still map onto one type. The payload may arrive in
 * either data or resMapData, and code and error_description sit beside the result flag and
 * statusCode.
 */
package com.valdato.commonlib.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 接口统一返回数据结构
 */
data class BaseResponse<T>(
        var data: T? = null,
        @SerializedName(value = "resMapData", alternate = ["resMap", "repData"]) var resMapData: T? = null,
        @SerializedName(value = "result", alternate = ["success"]) val result: Boolean = false,
        val resultDesc: String? = null,
        @SerializedName(value = "statusCode", alternate = ["repCode"]) val statusCode: String? = null,
        val pageBean: PageBean? = null,
        val url: String? = null,
        val jsonData: String? = null,

        val code: Int = -1,
        val error_description: String? = null
) : Serializable {

    /** 只输出部分字段 */
    override fun toString(): String {
        // Leaves out resMapData, url, code and error_description, so logs of this object show only
        // the listed fields.
        return "BaseResponse(data=$data, result=$result, resultDesc=$resultDesc, statusCode=$statusCode, pageBean=$pageBean, jsonData=$jsonData)"
    }
}
