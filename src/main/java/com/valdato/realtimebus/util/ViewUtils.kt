package com.valdato.realtimebus.util

/** 输入校验 */
object ViewUtils {

    /** 新密码须为 8-16 位，字母和数字都有 */
    @JvmStatic
    fun checkNewPwd(pwd: String?): Boolean = pwd != null && Regex("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}$").matches(pwd)
}
