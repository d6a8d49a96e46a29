// Stand-in for the AMap search SDK (it answers from AMap's cloud): the bus ride within a bus route.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteBusLineItem {
    private final String busLineName;
    private final BusStationItem departureBusStation, arrivalBusStation;
    private final List<BusStationItem> passStations;
    private final float distance, duration;
    private final List<LatLonPoint> polyline;

    RouteBusLineItem(String busLineName, BusStationItem departure, BusStationItem arrival,
                     List<BusStationItem> passStations, float distance, float duration, List<LatLonPoint> polyline) {
        this.busLineName = busLineName;
        departureBusStation = departure;
        arrivalBusStation = arrival;
        this.passStations = passStations;
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public String getBusLineName() { return busLineName; }
    public BusStationItem getDepartureBusStation() { return departureBusStation; }
    public BusStationItem getArrivalBusStation() { return arrivalBusStation; }
    /** The stops between departure and arrival. */
    public List<BusStationItem> getPassStations() { return passStations; }
    /**
     * Counted from the list here, so it throws on a null list; the SDK keeps this count as a
     * separate value.
     */
    public int getPassStationNum() { return passStations.size(); }
    public float getDistance() { return distance; }
    /** Seconds. */
    public float getDuration() { return duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
