/*
 * Describes one line together with its nearby sites, split into up and down directions with
 * separate times, flags, sort and count values, plus a flag for whether it is collected. The two
 * station lists are created lazily on first read, so callers can read and add to them without a
 * null check. The site response list has no such default and stays null until set. The class and
 * its nested site type implement Serializable, so a whole object graph can be written with Java
 * serialization as long as every element placed in the lists is serializable too.
 */
package com.valdato.realtimebus.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeNearLineBean implements Serializable {

    private String lineId;
    private String lineName;
    private String lineMasterName;
    private String lineSlaveName;
    private String lineUpStartTime;
    private String lineUpEndTime;
    private String lineDownStartTime;
    private String lineDownEndTime;
    /**
     * Direction flags, sort values and counts are all held as Strings here; nothing converts or
     * checks them as numbers.
     */
    private String upDirectFlag;
    private String downDirectFlag;
    private String upSiteSort;
    private String downSiteSort;
    private String upSiteDisNum;
    private String downSiteDisNum;
    private String driveCode;
    /**
     * Unlike the two lists below, this one has no lazy default, so it reads as null until a setter
     * supplies a list.
     */
    private List<SiteRespsBean> siteResps;
    private List<SimStationListBean> downSiteList;
    private List<SimStationListBean> upSiteList;
    /**
     * Exposed through isCollect and setCollect rather than a get prefix; it defaults to false.
     */
    private boolean isCollect;

    public String getDownDirectFlag() {
        return downDirectFlag;
    }

    public void setDownDirectFlag(String downDirectFlag) {
        this.downDirectFlag = downDirectFlag;
    }

    public String getDownSiteDisNum() {
        return downSiteDisNum;
    }

    public void setDownSiteDisNum(String downSiteDisNum) {
        this.downSiteDisNum = downSiteDisNum;
    }

    public List<SimStationListBean> getDownSiteList() {
        // Creating and storing the list on first read means every later call returns the same
        // instance, so items added to it persist. If null is passed to the setter, the next read
        // starts again from a fresh empty list.
        if (null == downSiteList) downSiteList = new ArrayList<>();
        return downSiteList;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through this object.
     */
    public void setDownSiteList(List<SimStationListBean> downSiteList) {
        this.downSiteList = downSiteList;
    }

    public String getDownSiteSort() {
        return downSiteSort;
    }

    public void setDownSiteSort(String downSiteSort) {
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

    public List<SiteRespsBean> getSiteResps() {
        // May return null when no list was ever set, so callers must check before iterating.
        return siteResps;
    }

    public void setSiteResps(List<SiteRespsBean> siteResps) {
        this.siteResps = siteResps;
    }

    public String getUpDirectFlag() {
        return upDirectFlag;
    }

    public void setUpDirectFlag(String upDirectFlag) {
        this.upDirectFlag = upDirectFlag;
    }

    public String getUpSiteDisNum() {
        return upSiteDisNum;
    }

    public void setUpSiteDisNum(String upSiteDisNum) {
        this.upSiteDisNum = upSiteDisNum;
    }

    public List<SimStationListBean> getUpSiteList() {
        // Mirrors the down-direction getter: it creates, stores and returns an empty list when
        // none is set, so the result is never null.
        if (null == upSiteList) upSiteList = new ArrayList<>();
        return upSiteList;
    }

    public void setUpSiteList(List<SimStationListBean> upSiteList) {
        this.upSiteList = upSiteList;
    }

    public String getUpSiteSort() {
        return upSiteSort;
    }

    public void setUpSiteSort(String upSiteSort) {
        this.upSiteSort = upSiteSort;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    /**
     * A static nested class, so instances do not capture an outer HomeNearLineBean and can be
     * built and serialized on their own.
     */
    public static class SiteRespsBean implements Serializable {

        private String siteId;
        private String siteName;
        /**
         * Latitude and longitude are doubles that default to 0.0, so a site whose coordinates were
         * never set reads as the point 0.0, 0.0 rather than as missing.
         */
        private double latitude;
        private double longitude;
        /**
         * An int that defaults to 0 when unset, which cannot be told apart from a real distance of
         * 0.
         */
        private int siteDistance;
        /**
         * Held as a single String, not a list; any parsing into separate entries is left to
         * callers.
         */
        private String lineResps;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getLineResps() {
            return lineResps;
        }

        public void setLineResps(String lineResps) {
            this.lineResps = lineResps;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public int getSiteDistance() {
            return siteDistance;
        }

        public void setSiteDistance(int siteDistance) {
            this.siteDistance = siteDistance;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getSiteName() {
            return siteName;
        }

        public void setSiteName(String siteName) {
            this.siteName = siteName;
        }
    }
}
