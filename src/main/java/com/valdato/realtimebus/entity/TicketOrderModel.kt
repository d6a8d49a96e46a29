/*
 * Holds one ticket order as nullable fields, strings except the count and price, and turns the
 * ticketType and orderStatus codes into Chinese display labels.
 */
package com.valdato.realtimebus.entity

data class TicketOrderModel(
    var bindingMobile: String? = null,
    var corpId: String? = null,
    var creatTime: String? = null,
    var departureTime: String? = null,
    var endTime: String? = null,
    var id: String? = null,
    var lineName: String? = null,
    var openStringDay: String? = null,
    var orderAmount: String? = null,
    var orderNo: String? = null,
    var orderStatus: String? = null,
    var passengerIds: String? = null,
    var passengerNames: String? = null,
    var payMethod: String? = null,
    var payTime: String? = null,
    var returnTime: String? = null,
    var scheduleId: String? = null,
    var scheduleName: String? = null,
    var startTime: String? = null,
    var ticketNum: Long? = null,
    var ticketPrice: Double? = null,
    var ticketType: String? = null,
    var tradeNo: String? = null,
    var userId: String? = null,
    var userName: String? = null
) {
    /**
     * Maps ticketType "1" to the round-trip label and "2" to one-way; null or any other value
     * falls back to "未知".
     */
    fun getTicketTypeName(): String {
        return when(ticketType) {
            "1" -> "往返程"
            "2" -> "单程"
            else -> "未知"
        }
    }
    /**
     * Maps orderStatus "0", "1" and "2" to awaiting-trip, travelling and finished labels; null or
     * other codes yield "未知".
     */
    fun getOrderStatusName(): String {
        return when(orderStatus) {
            "0" -> "待出行"
            "1" -> "出行中"
            "2" -> "已结束"
            else -> "未知"
        }
    }
}
