/*
 * Mutable ticket and schedule record; ticketName turns the string type code into a display label.
 */
package com.valdato.realtimebus.entity

import com.valdato.commonlib.utils.StringUtils

class TicketModel {
    var corpId: String? = null
    var departureTime: String? = null
    var endSiteName: String? = null
    var endTime: String? = null
    var isHasTicket: Int? = null
    var lineId: String? = null
    var lineName: String? = null
    var scheduleEndTime: String? = null
    var scheduleId: String? = null
    var scheduleName: String? = null
    var scheduleStartTime: String? = null
    var startSiteName: String? = null
    var startTime: String? = null
    var returnTime: String? = null
    var lineType: String? = null
    var ticketType: String? = null
    var ticketPrice: String? = null


    /**
     * Plain Boolean defaulting to false, unlike the nullable fields above.
     */
    var isApplication: Boolean = false

    /**
     * An empty or null type, or any code other than 1 or 2, falls back to the unknown label; 1 and
     * 2 each get their own label.
     */
    fun ticketName():String{
        if(StringUtils.isEmpty(ticketType)){
            return "未知"
        } else if(ticketType == "1"){
            return "往返程"
        } else if(ticketType == "2"){
            return "单程"
        }
        return "未知"
    }
}
