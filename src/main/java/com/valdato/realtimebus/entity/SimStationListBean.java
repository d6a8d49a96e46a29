/*
 * Carries one station of a line: its identifiers, names, two coordinate pairs and ordering values.
 * It can travel between Android components as a Parcel or through Java serialization.
 * writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence, so the two methods together form one
 * wire format. Getters and setters only store and return values; nothing is checked or derived.
 */
package com.valdato.realtimebus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements both Serializable and Parcelable, and the two paths are independent. A new field
 * reaches a Parcel only if it is also written in writeToParcel and read in the Parcel constructor
 * at the matching position.
 */
public class SimStationListBean implements Serializable, Parcelable {

    /**
     * Starts at 0 for beans built with the no-argument constructor. A bean rebuilt from a Parcel
     * takes the sender's value instead, because the Parcel constructor overwrites it.
     */
    private int mixSiteSort = 0;
    private String uuid;
    private String corpId;
    private String lineId;
    private int upDown;
    private String siteId;//站点ID
    private String siteCode;//站点编码
    private String siteName;//站点名称
    private String areaCode;//区域编码
    private String areaName;//区域名称
    private int siteTypeCode;//站点类型
    /**
     * The plain coordinates and the Baidu pair below are stored separately, and nothing here
     * converts one into the other, so each pair must be set on its own.
     */
    private double longitude;//经度
    private double latitude;//纬度
    private double baiduLongitude;//百度经度
    private double baiduLatitude;//百度纬度
    private String azimuth;//方位
    private String siteRoad;//道路方位
    private String sitePurpose;//用途
    private String elevation;//海拔
    private int status;//状态
    private int sort;// 站点顺序
    /**
     * Stored exactly as given; this class computes no distance and does not tie this value to the
     * coordinates.
     */
    private double distances;
    private int bigSiteFlag;
    private int traffic;
    private int type;

    /**
     * Leaves every String null and every number 0, to be filled through the setters.
     */
    public SimStationListBean() {}

    /**
     * Writes the fields in declaration order, except mixSiteSort, which goes last even though it
     * is declared first. A Parcel carries no field names, so the constructor below must read with
     * the same types in exactly this sequence. For example, if a new int were written before
     * mixSiteSort but read after it, the two values would swap silently. Null Strings pass through
     * writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.uuid);
        parcel.writeString(this.corpId);
        parcel.writeString(this.lineId);
        parcel.writeInt(this.upDown);
        parcel.writeString(this.siteId);
        parcel.writeString(this.siteCode);
        parcel.writeString(this.siteName);
        parcel.writeString(this.areaCode);
        parcel.writeString(this.areaName);
        parcel.writeInt(this.siteTypeCode);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.baiduLongitude);
        parcel.writeDouble(this.baiduLatitude);
        parcel.writeString(this.azimuth);
        parcel.writeString(this.siteRoad);
        parcel.writeString(this.sitePurpose);
        parcel.writeString(this.elevation);
        parcel.writeInt(this.status);
        parcel.writeInt(this.sort);
        parcel.writeDouble(this.distances);
        parcel.writeInt(this.bigSiteFlag);
        parcel.writeInt(this.traffic);
        parcel.writeInt(this.type);
        // Written last, so a reader must take it as the final int, after type.
        parcel.writeInt(this.mixSiteSort);
    }

    /**
     * Rebuilds a bean from a Parcel produced by writeToParcel, with each read mirroring one write
     * at the same position and of the same kind (String, int or double), ending with mixSiteSort.
     * In the shown code it is reached only from CREATOR.createFromParcel.
     */
    protected SimStationListBean(Parcel parcel) {
        this.uuid = parcel.readString();
        this.corpId = parcel.readString();
        this.lineId = parcel.readString();
        this.upDown = parcel.readInt();
        this.siteId = parcel.readString();
        this.siteCode = parcel.readString();
        this.siteName = parcel.readString();
        this.areaCode = parcel.readString();
        this.areaName = parcel.readString();
        this.siteTypeCode = parcel.readInt();
        this.longitude = parcel.readDouble();
        this.latitude = parcel.readDouble();
        this.baiduLongitude = parcel.readDouble();
        this.baiduLatitude = parcel.readDouble();
        this.azimuth = parcel.readString();
        this.siteRoad = parcel.readString();
        this.sitePurpose = parcel.readString();
        this.elevation = parcel.readString();
        this.status = parcel.readInt();
        this.sort = parcel.readInt();
        this.distances = parcel.readDouble();
        this.bigSiteFlag = parcel.readInt();
        this.traffic = parcel.readInt();
        this.type = parcel.readInt();
        this.mixSiteSort = parcel.readInt();
    }

    /**
     * Factory that Android's Parcelable machinery looks up by this exact name to recreate beans,
     * so it must stay public, static, final and named CREATOR.
     */
    public static final Creator<SimStationListBean> CREATOR = new Creator<SimStationListBean>() {
        @Override
        public SimStationListBean createFromParcel(Parcel parcel) {
            return new SimStationListBean(parcel);
        }

        // Returns an array of the requested size with every slot null, for Android to fill.
        @Override
        public SimStationListBean[] newArray(int i) {
            return new SimStationListBean[i];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor that would need to be flagged in the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAzimuth() {
        return azimuth;
    }

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public double getBaiduLongitude() {
        return baiduLongitude;
    }

    public int getBigSiteFlag() {
        return bigSiteFlag;
    }

    public String getCorpId() {
        return corpId;
    }

    public double getDistances() {
        return distances;
    }

    public String getElevation() {
        return elevation;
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

    /**
     * Returns 0 unless a setter or an incoming Parcel supplied another value.
     */
    public int getMixSiteSort() {
        return mixSiteSort;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSitePurpose() {
        return sitePurpose;
    }

    public String getSiteRoad() {
        return siteRoad;
    }

    public int getSiteTypeCode() {
        return siteTypeCode;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public int getTraffic() {
        return traffic;
    }

    public int getType() {
        return type;
    }

    public int getUpDown() {
        return upDown;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAzimuth(String azimuth) {
        this.azimuth = azimuth;
    }

    /**
     * Setting one half of a coordinate pair leaves the other half unchanged, and no range check is
     * made on either.
     */
    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public void setBigSiteFlag(int bigSiteFlag) {
        this.bigSiteFlag = bigSiteFlag;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setDistances(double distances) {
        this.distances = distances;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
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

    /**
     * Changing this value changes only this field; sort and the other ordering values are left as
     * they are.
     */
    public void setMixSiteSort(int mixSiteSort) {
        this.mixSiteSort = mixSiteSort;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSitePurpose(String sitePurpose) {
        this.sitePurpose = sitePurpose;
    }

    public void setSiteRoad(String siteRoad) {
        this.siteRoad = siteRoad;
    }

    public void setSiteTypeCode(int siteTypeCode) {
        this.siteTypeCode = siteTypeCode;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpDown(int upDown) {
        this.upDown = upDown;
    }

    /**
     * Stored as given, with no check of format or uniqueness.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
