/*
 * Holds one bus schedule plan as mostly nullable string fields and derives views from them on each
 * read. Stops are split by direction, the ticket type code is mapped to a display label, and a
 * comma-separated date string is parsed into dates. Nothing is cached, so each getter reflects the
 * current field values.
 */
package com.valdato.realtimebus.entity

import com.valdato.commonlib.base.DateFormatEmum
import com.valdato.commonlib.ext.toDate
import com.valdato.realtimebus.ui.customizedshuttlebus.LineSiteModel
import java.util.Date

/**
 * Equality, hashing and copy cover only the constructor properties, not the derived getters.
 */
data class PlanModel(
    var applicationEndTime: String? = null,
    var corpId: String? = null,
    var dispatchTime: String? = null,
    var endSiteArriveTime: String? = null,
    var endSiteId: String? = null,
    var endSiteName: String? = null,
    var endTime: String? = null,
    var isDelete: String? = null,
    var isHasTicket: String? = null,
    var lineAttribute: String? = null,
    var lineId: String? = null,
    var lineName: String? = null,
    var lineType: String? = null,
    var modifier: String? = null,
    var modifierName: String? = null,
    var openStringDay: String? = null,
    var scheduleEndTime: String? = null,
    var scheduleId: String? = null,
    var scheduleName: String? = null,
    var scheduleSiteClockInformations: MutableList<LineSiteModel>? = null,
    var scheduleStartTime: String? = null,
    var scheduleStatu: String? = null,
    var singleRideCost: String? = null,
    var startSiteId: String? = null,
    var startSiteName: String? = null,
    var startSiteStartTime: String? = null,
    var startTime: String? = null,
    var ticketNum: String? = null,
    var ticketPrice: Double? = 0.0,
    var ticketPurchaseMethod: String? = null,
    var ticketType: String? = null,
    var ticketUsedNum: String? = null,
    var ticketVerifyMethod: String? = null,
    var ticketingStopHour: String? = null,
    var ticketingStopTime: String? = null,
    var timeDetail: String? = null,
    var isApplication: Boolean = false

) {
    /*上行站亭*/
    val upScheduleSiteClockInformations
        get() = scheduleSiteClockInformations?.filter { it.lineDirection == 1 }?.toMutableList()
            ?: mutableListOf()

    /*下行站亭*/
    val downScheduleSiteClockInformations
        get() = scheduleSiteClockInformations?.filter { it.lineDirection == 2 }?.toMutableList()
            ?: mutableListOf()

    val ticketTypeName: String
        get() {
            // Only the codes "1" (round trip) and "2" (one way) are recognized; null or any other
            // value falls to the unknown label.
            return when (ticketType) {
                "1" -> "往返程"
                "2" -> "单程"
                else -> "未知"
            }
        }

    val timeDetails: MutableList<Date>
        get() {
            // Null or blank input returns a new empty list without attempting any parsing.
            if (timeDetail.isNullOrEmpty()) {
                return mutableListOf()
            }
            // Entries are split on commas without trimming, and any entry that toDate returns null
            // for is dropped, so "a,b" with one unparsable part yields a single Date.
            return timeDetail!!.split(",").mapNotNull {
                it.toDate(DateFormatEmum.YYYY_MM_DD)
            }.toMutableList()
        }
}
