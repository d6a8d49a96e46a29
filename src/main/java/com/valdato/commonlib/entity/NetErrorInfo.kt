/*
 * Turns a status number into a Chinese message for the user, where -1 means no network was
 * detected.
 */
package com.valdato.commonlib.entity

/**
 * 判断网络异常问题
 */
object NetErrorInfo {

    fun getError(id: Int? = 0): String {
        // Null, 500 and every unlisted number all get the same server-busy text.
        return when {
            id == -1 -> "未检测到网络"
            id == 401 || id == 403 -> "抱歉，你无权限访问该页面"
            id == 404 -> "抱歉，你访问的内容走丢了"
            id == 500 -> "抱歉，服务器开小差了"

            else -> "抱歉，服务器开小差了"
        }
    }
}
