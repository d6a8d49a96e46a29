/*
 * Holds passenger data and a selection flag, and builds a QR string from the id.
 */
package com.valdato.realtimebus.entity

import com.valdato.commonlib.utils.Base64

data class PassengerModel(
    var bindingMobile: String? = null,
    var corpId: String? = null,
    var passengerId: String? = null,
    var passengerMobile: String? = null,
    var passengerName: String? = null,
    var userId: String? = null,
    var userName: String? = null,
    var isCheck: Boolean = false
){

    /**
     * The result is the prefix, the encoded id, an underscore and the current milliseconds, so it
     * changes over time.
     */
    fun getQrCodeStr(): String {
        val code =  Base64.encode(passengerId?.toByteArray()) + "_" + System.currentTimeMillis()
        return "ZHCX_$code"
    }
}
