/*
 * Carries one line's names, up and down service times, direction flags, sort values, counts, a
 * drive code and a coordinate type. It can be passed as an Android Parcelable or as a Java
 * Serializable. writeToParcel writes the 16 fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order. Any change to the
 * fields must be made in both places at the same position and with the same type. The getters and
 * setters are plain and do no validation.
 */
package com.valdato.realtimebus.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ListLineBean implements Parcelable, Serializable {

    private String lineId;
    private String lineName;
    private String lineMasterName;
    private String lineSlaveName;
    private String lineUpStartTime;
    private String lineUpEndTime;
    private String lineDownStartTime;
    private String lineDownEndTime;
    /**
     * Direction flags and sort values are ints in this class, while the similar fields in
     * HomeNearLineBean are Strings; nothing here converts between the two forms.
     */
    private int upDirectFlag;
    private int downDirectFlag;
    private int upSiteSort;
    private int downSiteSort;
    private String upSiteDisNum;
    private String downSiteDisNum;
    private String driveCode;
    private String coordinateType;

    /**
     * The no-argument constructor leaves every String null and every int 0 for callers that fill
     * the object through setters.
     */
    public ListLineBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(lineId);
        parcel.writeString(lineName);
        parcel.writeString(lineMasterName);
        parcel.writeString(lineSlaveName);
        parcel.writeString(lineUpStartTime);
        parcel.writeString(lineUpEndTime);
        parcel.writeString(lineDownStartTime);
        parcel.writeString(lineDownEndTime);
        // The four ints sit between the eighth and ninth Strings. The constructor reads them at
        // the same point, so swapping the order on one side only would shift every later value
        // into the wrong field.
        parcel.writeInt(upDirectFlag);
        parcel.writeInt(downDirectFlag);
        parcel.writeInt(upSiteSort);
        parcel.writeInt(downSiteSort);
        parcel.writeString(upSiteDisNum);
        parcel.writeString(downSiteDisNum);
        parcel.writeString(driveCode);
        parcel.writeString(coordinateType);
    }

    /**
     * Android locates this public static field by its name, CREATOR, when rebuilding the object
     * from a Parcel, so it must keep that name and type.
     */
    public static final Creator<ListLineBean> CREATOR = new Creator<ListLineBean>() {
        @Override
        public ListLineBean createFromParcel(Parcel parcel) {
            return new ListLineBean(parcel);
        }

        @Override
        public ListLineBean[] newArray(int i) {
            return new ListLineBean[i];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them: eight Strings, four ints, then
     * four Strings. A mismatch in count or type reads wrong values rather than failing cleanly.
     */
    protected ListLineBean(Parcel parcel) {
        lineId = parcel.readString();
        lineName = parcel.readString();
        lineMasterName = parcel.readString();
        lineSlaveName = parcel.readString();
        lineUpStartTime = parcel.readString();
        lineUpEndTime = parcel.readString();
        lineDownStartTime = parcel.readString();
        lineDownEndTime = parcel.readString();
        upDirectFlag = parcel.readInt();
        downDirectFlag = parcel.readInt();
        upSiteSort = parcel.readInt();
        downSiteSort = parcel.readInt();
        upSiteDisNum = parcel.readString();
        downSiteDisNum = parcel.readString();
        driveCode = parcel.readString();
        coordinateType = parcel.readString();
    }

    /**
     * Plain accessors from here on simply store or return the field; ints come back as 0 when
     * never set, Strings as null.
     */
    public String getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    public int getDownDirectFlag() {
        return downDirectFlag;
    }

    public void setDownDirectFlag(int downDirectFlag) {
        this.downDirectFlag = downDirectFlag;
    }

    public String getDownSiteDisNum() {
        return downSiteDisNum;
    }

    public void setDownSiteDisNum(String downSiteDisNum) {
        this.downSiteDisNum = downSiteDisNum;
    }

    public int getDownSiteSort() {
        return downSiteSort;
    }

    public void setDownSiteSort(int downSiteSort) {
        this.downSiteSort = downSiteSort;
    }

    public String getDriveCode() {
        return driveCode;
    }

    public void setDriveCode(String driveCode) {
        this.driveCode = driveCode;
    }

    public String getLineDownEndTime() {
        return lineDownEndTime;
    }

    public void setLineDownEndTime(String lineDownEndTime) {
        this.lineDownEndTime = lineDownEndTime;
    }

    public String getLineDownStartTime() {
        return lineDownStartTime;
    }

    public void setLineDownStartTime(String lineDownStartTime) {
        this.lineDownStartTime = lineDownStartTime;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getLineMasterName() {
        return lineMasterName;
    }

    public void setLineMasterName(String lineMasterName) {
        this.lineMasterName = lineMasterName;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineSlaveName() {
        return lineSlaveName;
    }

    public void setLineSlaveName(String lineSlaveName) {
        this.lineSlaveName = lineSlaveName;
    }

    public String getLineUpEndTime() {
        return lineUpEndTime;
    }

    public void setLineUpEndTime(String lineUpEndTime) {
        this.lineUpEndTime = lineUpEndTime;
    }

    public String getLineUpStartTime() {
        return lineUpStartTime;
    }

    public void setLineUpStartTime(String lineUpStartTime) {
        this.lineUpStartTime = lineUpStartTime;
    }

    public int getUpDirectFlag() {
        return upDirectFlag;
    }

    public void setUpDirectFlag(int upDirectFlag) {
        this.upDirectFlag = upDirectFlag;
    }

    public String getUpSiteDisNum() {
        return upSiteDisNum;
    }

    public void setUpSiteDisNum(String upSiteDisNum) {
        this.upSiteDisNum = upSiteDisNum;
    }

    public int getUpSiteSort() {
        return upSiteSort;
    }

    public void setUpSiteSort(int upSiteSort) {
        this.upSiteSort = upSiteSort;
    }
}
