package com.valdato.realtimebus.entity

/**
 * 获取验证码
 */
data class CaptchaGetOt(
    val captchaType: String
)
