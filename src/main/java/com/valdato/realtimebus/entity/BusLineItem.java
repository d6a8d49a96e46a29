/*
 * Describes one line option in a transit step: its ends, travel duration and the stops passed. The
 * isChoose flag marks which option is picked, and getLineName derives a bare line name from
 * busLineName for lookups.
 */
package com.valdato.realtimebus.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One candidate line of a transit step; duration in seconds.
 */
public class BusLineItem {
    private String busLineName;
    private String startSite;
    private String endSite;
    private long duration;
    private int passNum;
    /**
     * Starts as an empty list, so it reads null only if setPassSiteList is given null; the setter
     * keeps the caller's own list object, not a copy.
     */
    private List<String> passSiteList = new ArrayList<>();
    private boolean isChoose;

    public String getBusLineName() {
        return busLineName;
    }

    public void setBusLineName(String busLineName) {
        this.busLineName = busLineName;
    }

    public String getStartSite() {
        return startSite;
    }

    public void setStartSite(String startSite) {
        this.startSite = startSite;
    }

    public String getEndSite() {
        return endSite;
    }

    public void setEndSite(String endSite) {
        this.endSite = endSite;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    public List<String> getPassSiteList() {
        return passSiteList;
    }

    public void setPassSiteList(List<String> passSiteList) {
        this.passSiteList = passSiteList;
    }

    public boolean getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    /** The line name without its "(A--B)" direction part, as the line search knows it. */
    public String getLineName() {
        // A null name gives -1, so null is returned instead of throwing. For example, "3路(A--B)"
        // has '(' at index 2 and yields "3路", while a name without '(' comes back whole.
        int i = busLineName == null ? -1 : busLineName.indexOf('(');
        return i < 0 ? busLineName : busLineName.substring(0, i);
    }
}
