/*
 * Groups a city name, vehicle information, a route exit and entrance point and a list of bus
 * information entries, and toString prints all five.
 */
package com.valdato.realtimebus.entity;

import java.util.List;

public class RoutePlanInfoBean {

    private String city;
    private VehicleInfo vehicleInfo;
    private String routeExit;//线路退点
    private String routeEntrance;//线路入点
    /**
     * The list is stored and returned as the same reference with no copy or null check, so a
     * caller's later changes to it show through here.
     */
    private List<BusInfoBean> busInfoList;

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public List<BusInfoBean> getBusInfoList() {
        return busInfoList;
    }

    public String getRouteExit() {
        return routeExit;
    }

    public void setRouteExit(String routeExit) {
        this.routeExit = routeExit;
    }

    public String getRouteEntrance() {
        return routeEntrance;
    }

    public void setRouteEntrance(String routeEntrance) {
        this.routeEntrance = routeEntrance;
    }

    public void setBusInfoList(List<BusInfoBean> busInfoList) {
        this.busInfoList = busInfoList;
    }

    @Override
    public String toString() {
        // Relies on each nested object's own toString, including every element of busInfoList;
        // only city is wrapped in quotes, and unset fields print as null.
        return "RoutePlanInfoBean{" +
                "city='" + city + '\'' +
                ", routeExit=" + routeExit +
                ", vehicleInfo=" + vehicleInfo +
                ", busInfoList=" + busInfoList +
                ", routeEntrance=" + routeEntrance +
                '}';
    }
}
