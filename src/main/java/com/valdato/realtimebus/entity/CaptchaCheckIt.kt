/*
 * Immutable captcha check: type, token, result and opAdmin flag, fixed at construction.
 */
package com.valdato.realtimebus.entity

class CaptchaCheckIt(captchaType: String, token: String, result: Boolean,opAdmin:Boolean) {
    val captchaType: String = captchaType

    val token: String = token

    val result: Boolean = result

    val opAdmin: Boolean = opAdmin
}
