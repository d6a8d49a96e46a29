/*
 * Defines a record stored through greenDAO that is also Java-serializable. It holds a boolean
 * isLine flag, station, line and next-station names, a time, coordinates, a station number, switch
 * and drive codes, and the line's up and down service hours. The full constructor assigns every
 * field, while the no-argument one leaves objects null, the flag false and the coordinates 0.0.
 */
package com.valdato.realtimebus.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

@Entity
public class SerchMyBean  implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize with an
     * InvalidClassException, so keep it fixed while the class shape stays compatible.
     */
    private static final long serialVersionUID = 10000L;
    /**
     * A boxed Long lets an unsaved record carry null; with greenDAO, a null key on insert lets the
     * database assign one.
     */
    @Id
    private Long id;


    private String uuid;
    /**
     * A primitive flag, so a record built with the empty constructor reads false; its accessors
     * are getIsLine and setIsLine.
     */
    private boolean isLine;
    private String stationName;
    private String lineName;
    private String nextStation;
    private String time;
    /**
     * Coordinates are primitive doubles, so a missing position reads as 0.0 rather than null and
     * cannot be told apart from a real zero coordinate.
     */
    private double latitude;
    private double longitude;
    private String stationNum;
    private String isAbleSwitch;
    private String driveCode;

    /**
     * These four service-hour strings have the same names as the up and down start and end times
     * in OperatingTime and SimLineInfoBean, and they are stored unparsed.
     */
    private String lineUpStartTime;
    private String lineUpEndTime;
    private String lineDownStartTime;
    private String lineDownEndTime;

    /**
     * Assigns all sixteen fields in declaration order. Callers must pass arguments in exactly this
     * order, since neighbouring parameters often share the type String and a swap still compiles.
     */
    public SerchMyBean(Long id, String uuid, boolean isLine, String stationName, String lineName,
            String nextStation, String time, double latitude, double longitude, String stationNum,
            String isAbleSwitch, String driveCode, String lineUpStartTime, String lineUpEndTime,
            String lineDownStartTime, String lineDownEndTime) {
        this.id = id;
        this.uuid = uuid;
        this.isLine = isLine;
        this.stationName = stationName;
        this.lineName = lineName;
        this.nextStation = nextStation;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.stationNum = stationNum;
        this.isAbleSwitch = isAbleSwitch;
        this.driveCode = driveCode;
        this.lineUpStartTime = lineUpStartTime;
        this.lineUpEndTime = lineUpEndTime;
        this.lineDownStartTime = lineDownStartTime;
        this.lineDownEndTime = lineDownEndTime;
    }

    /**
     * Leaves id and every String null, isLine false and both coordinates 0.0; the fields are then
     * filled through the setters.
     */
    public SerchMyBean() {
    }

    public String getDriveCode() {
        return driveCode;
    }

    public Long getId() {
        return id;
    }

    public String getIsAbleSwitch() {
        return isAbleSwitch;
    }

    public boolean getIsLine() {
        return isLine;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLineDownEndTime() {
        return lineDownEndTime;
    }

    public String getLineDownStartTime() {
        return lineDownStartTime;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineUpEndTime() {
        return lineUpEndTime;
    }

    public String getLineUpStartTime() {
        return lineUpStartTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNextStation() {
        return nextStation;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationNum() {
        return stationNum;
    }

    public String getTime() {
        return time;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDriveCode(String driveCode) {
        this.driveCode = driveCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsAbleSwitch(String isAbleSwitch) {
        this.isAbleSwitch = isAbleSwitch;
    }

    public void setIsLine(boolean isLine) {
        this.isLine = isLine;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLineDownEndTime(String lineDownEndTime) {
        this.lineDownEndTime = lineDownEndTime;
    }

    public void setLineDownStartTime(String lineDownStartTime) {
        this.lineDownStartTime = lineDownStartTime;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setLineUpEndTime(String lineUpEndTime) {
        this.lineUpEndTime = lineUpEndTime;
    }

    public void setLineUpStartTime(String lineUpStartTime) {
        this.lineUpStartTime = lineUpStartTime;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNextStation(String nextStation) {
        this.nextStation = nextStation;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
