/*
 * Holds one ticket order as nullable string and list fields, and derives display values from its
 * coded fields: labels for pay method, ticket type and order status, and a date list parsed from a
 * comma-separated string. Each derived property is recomputed on every read, so changing a var
 * changes what the next read returns.
 */
package com.valdato.realtimebus.entity

import com.valdato.commonlib.base.DateFormatEmum
import com.valdato.commonlib.ext.toDate
import com.valdato.realtimebus.ui.customizedshuttlebus.LineSiteModel
import java.util.Date

data class TicketOrderDetailModel(var bindingMobile:String? = null,var corpId: String? = null,
                                  var creatTime : String? = null,var downScheduleSiteClockInformations : MutableList<LineSiteModel>? = null,
                                  var endTime: String? = null,var id : String? = null,var lineName: String? = null,
                                  var openStringDay : String? = null,var orderAmount : String? = null,
                                  var orderNo : String? = null,var orderPassengerList : MutableList<PassengerModel>? = null,
                                  var orderStatus : String? = null,var passengerIds : String? = null,
                                  var passengerNames : String? = null,var payMethod : String? = null,
                                  var payTime : String? = null,var scheduleId : String? = null,
                                  var scheduleName : String? = null,var startTime : String? = null,
                                  var ticketNum : String? = null,var ticketPrice : String? = null,
                                  var ticketType : String? = null,var timeDetail : String? = null,
                                  var tradeNo : String? = null,var upScheduleSiteClockInformations : MutableList<LineSiteModel>? = null,
                                  var userId : String? = null,var userName : String? = null,
                                  var departureTime: String? = null,var returnTime : String? = null) {

    // Only the code "1" yields the first label; any other value, null included, yields the second
    // label.
    val payMethodName : String
    get() = if (payMethod == "1") "微信支付" else "支付宝支付"

    val ticketTypeName : String
    get(){
        // "1" gives the round-trip label and "2" the one-way label; null and any other code fall
        // to the unknown label.
        return when(ticketType){
            "1" -> "往返程"
            "2" -> "单程"
            else -> "未知"
        }
    }

    val timeDetails: MutableList<Date>
    get(){
        val temp = timeDetail
        // Null or empty input returns a new empty list without splitting.
        if(temp == null || temp.isEmpty()){
            return  mutableListOf()
        }

        // Each comma-separated piece is parsed with the year-month-day format, in input order.
        val t = temp.split(",").map{
            it.toDate(DateFormatEmum.YYYY_MM_DD)
        }
        val n = mutableListOf<Date>()
        t.forEach {
            // Pieces for which toDate returns null are dropped, so the list can be shorter than
            // the number of pieces.
            if(it != null){
                n.add(it)
            }
        }

        return n
    }

    val orderStatusName: String
    get(){
        // Null and any code outside 0 to 2 give the unknown label.
        return when(orderStatus){
            "0" -> "待出行"
            "1" -> "出行中"
            "2" -> "已结束"
            else -> "未知"
        }
    }
}
