/*
 * Represents a bus stop: its id, name, distance text, coordinates, a coordinate type int and the
 * lines that serve it. It can pass between Android components as a Parcelable or go through Java
 * serialization. CREATOR builds instances through the Parcel constructor, and writeToParcel and
 * that constructor must move the fields in the same order.
 */
package com.valdato.realtimebus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class BusStationBean implements Serializable,Parcelable{
    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<BusStationBean> CREATOR = new Creator<BusStationBean>() {
        @Override
        public BusStationBean createFromParcel(Parcel in) {
            return new BusStationBean(in);
        }

        @Override
        public BusStationBean[] newArray(int size) {
            return new BusStationBean[size];
        }
    };
    private String siteId;
    private String siteName;
    private String siteDistance;
    private double longitude;
    private double latitude;
    private int coordinateType;
    private List<ListLineBean> lineResps;

    public int getCoordinateType() {
        return coordinateType;
    }

    public double getLatitude() {
        return latitude;
    }

    public List<ListLineBean> getLineResps() {
        return lineResps;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSiteDistance() {
        return siteDistance;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLineResps(List<ListLineBean> lineResps) {
        this.lineResps = lineResps;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSiteDistance(String siteDistance) {
        this.siteDistance = siteDistance;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    public BusStationBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly; swapping
        // two writes of the same type would silently swap their values, for example longitude and
        // latitude.
        dest.writeString(siteId);
        dest.writeString(siteName);
        dest.writeString(siteDistance);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeInt(coordinateType);
        // writeTypedList needs ListLineBean to be Parcelable; a null list is written as a marker
        // and read back as null.
        dest.writeTypedList(lineResps);
    }

    protected BusStationBean(Parcel in) {
        siteId = in.readString();
        siteName = in.readString();
        siteDistance = in.readString();
        longitude = in.readDouble();
        latitude = in.readDouble();
        coordinateType = in.readInt();
        // Reads the list back with ListLineBean.CREATOR, mirroring the writeTypedList call in
        // writeToParcel.
        lineResps = in.createTypedArrayList(ListLineBean.CREATOR);
    }
}
