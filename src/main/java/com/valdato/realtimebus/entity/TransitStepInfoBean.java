/*
 * Describes one step of a planned route for map display: walking start and end points, boarding
 * and alighting doorway points, the path points of the step, a title, a line id and direction, the
 * travel mode, and its distance and duration. Walk points use the map library's LatLng, while
 * doorway and path points use the search library's LatLonPoint. Code moving values between map
 * drawing and route search must therefore use the matching type for each field. All accessors
 * store and return values with no checks.
 */
package com.valdato.realtimebus.entity;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**结合路段
 */
public class TransitStepInfoBean {
    private LatLng startWalkLat;           //步行路段的起点坐标点
    private LatLng endWalkLat;             //步行路段的终点坐标点

    private LatLonPoint startDoorway;           //路段的乘车下车门口坐标点
    private LatLonPoint endDoorway;             //路段的到达下车门口坐标点

    private List<LatLonPoint> latLngList;       //坐标点的集合
    private String title;

    //区间id
    private String lineId;

    /**
     * Holds a reference to a separate plan object, so several steps may share and observe the same
     * RoutePlanInfoBean.
     */
    private RoutePlanInfoBean routePlanInfo;    //线路规划信息

    //乘车方向
    private String lineDirection;

    public LatLng getStartWalkLat() {
        return startWalkLat;
    }

    public void setStartWalkLat(LatLng startWalkLat) {
        this.startWalkLat = startWalkLat;
    }

    public LatLng getEndWalkLat() {
        return endWalkLat;
    }

    public void setEndWalkLat(LatLng endWalkLat) {
        this.endWalkLat = endWalkLat;
    }

    public LatLonPoint getStartDoorway() {
        return startDoorway;
    }

    public void setStartDoorway(LatLonPoint startDoorway) {
        this.startDoorway = startDoorway;
    }

    public LatLonPoint getEndDoorway() {
        return endDoorway;
    }

    public void setEndDoorway(LatLonPoint endDoorway) {
        this.endDoorway = endDoorway;
    }

    /**
     * The accessor name differs from the field latLngList, but both refer to the same list. The
     * setter keeps the caller's list reference, so later changes to that list show up here.
     */
    public List<LatLonPoint> getLatLonPointList() {
        return latLngList;
    }

    public void setLatLonPointList(List<LatLonPoint> latLngList) {
        this.latLngList = latLngList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public RoutePlanInfoBean getRoutePlanInfo() {
        return routePlanInfo;
    }

    public void setRoutePlanInfo(RoutePlanInfoBean routePlanInfo) {
        this.routePlanInfo = routePlanInfo;
    }

    public String getLineDirection() {
        return lineDirection;
    }

    public void setLineDirection(String lineDirection) {
        this.lineDirection = lineDirection;
    }

    /**
     * 通行方式
     */
    private int transitType ;

    /**
     * A plain int with no range check; its meaning comes only from the values callers assign.
     */
    public int getTransitType() {
        return transitType;
    }

    public void setTransitType(int transitType) {
        this.transitType = transitType;
    }

    /**
     * 通行的距离
     */
    private float distance;
    /**
     * 通行的时长
     */
    private long duration;

    /**
     * distance is a float and duration a long; this class fixes no unit for either and does no
     * conversion.
     */
    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
