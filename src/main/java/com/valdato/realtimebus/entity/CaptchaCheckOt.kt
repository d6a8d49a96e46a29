/*
 * Carries an optional device id, point JSON and token, all read-only.
 */
package com.valdato.realtimebus.entity

data class CaptchaCheckOt(
        val deviceId: String? = null, //设备唯一id
        val pointJson: String? = null,
        val token: String? = null
)
