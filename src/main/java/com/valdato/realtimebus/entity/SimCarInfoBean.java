/*
 * Holds string ids, int direction and station counters, a flag, a position, an online value, a
 * modify time, a plate number and a coordinate type. An instance can move either by Java
 * serialization or as an Android Parcel. writeToParcel and the protected Parcel constructor handle
 * the fields in one fixed order, and CREATOR lets Android rebuild instances from that stream.
 */
package com.valdato.realtimebus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SimCarInfoBean implements Serializable, Parcelable {


    private String uuid;

    private String lineId;

    private String deviceId;

    /**
     * upDown, direction, online and coordinateType are plain ints; no constants or checks in this
     * class limit their values.
     */
    private int upDown;

    private int stationNum;

    private boolean inStation=false;

    private int inSite;

    private double longitude;

    private double latitude;

    private int direction;

    private int online;

    private String modifyTime;

    private String plateNumber;

    private int coordinateType;
    /**
     * Leaves the strings null, the numbers 0 and inStation false, so fields are filled afterwards
     * through the setters.
     */
    public SimCarInfoBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.lineId);
        dest.writeString(this.deviceId);
        dest.writeInt(this.upDown);
        dest.writeInt(this.stationNum);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.inStation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.inSite);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.direction);
        dest.writeInt(this.online);
        dest.writeString(this.modifyTime);
        dest.writeString(this.plateNumber);
        dest.writeInt(this.coordinateType);
    }

    /**
     * Reads values in the order writeToParcel wrote them: three strings, two ints, the flag byte,
     * an int, two doubles, two ints, two strings and a final int.
     */
    protected SimCarInfoBean(Parcel in) {
        this.uuid = in.readString();
        this.lineId = in.readString();
        this.deviceId = in.readString();
        this.upDown = in.readInt();
        this.stationNum = in.readInt();
        // Any non-zero byte becomes true, which matches the 1 or 0 written above.
        this.inStation = in.readByte() != 0;
        this.inSite = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.direction = in.readInt();
        this.online = in.readInt();
        this.modifyTime = in.readString();
        this.plateNumber = in.readString();
        this.coordinateType = in.readInt();
    }

    /**
     * Android looks up this static field by its name when unparcelling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<SimCarInfoBean> CREATOR = new Parcelable.Creator<SimCarInfoBean>() {
        @Override
        public SimCarInfoBean createFromParcel(Parcel source) {
            return new SimCarInfoBean(source);
        }

        @Override
        public SimCarInfoBean[] newArray(int size) {
            // Only allocates the array; its elements stay null until the framework fills them.
            return new SimCarInfoBean[size];
        }
    };

    public int getCoordinateType() {
        return coordinateType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDirection() {
        return direction;
    }

    public int getInSite() {
        return inSite;
    }

    public boolean getInStation() {
        return inStation;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLineId() {
        return lineId;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public int getOnline() {
        return online;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getStationNum() {
        return stationNum;
    }

    public int getUpDown() {
        return upDown;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setInSite(int inSite) {
        this.inSite = inSite;
    }

    public void setInStation(boolean inStation) {
        this.inStation = inStation;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setStationNum(int stationNum) {
        this.stationNum = stationNum;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
