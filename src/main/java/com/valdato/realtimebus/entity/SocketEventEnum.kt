/*
 * Maps each socket event constant to its event name string.
 */
package com.valdato.realtimebus.entity

enum class SocketEventEnum(var evenType: String) {
    BUSSTOP_TRAVELEVENT("busstopTravelEvent2.5"),
    PLANTRAVEL_CHANGEDEVENT("planTravelChangedEvent2.5"),
    GPS_TRAVELEVENT("gpsTravelEvent2.5")
}
