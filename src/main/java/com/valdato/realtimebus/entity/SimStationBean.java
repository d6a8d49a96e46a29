/*
 * Holds two station lists, one for the down direction and one for the up direction, each with its
 * own int sort value. When a list field is null, its getter creates an empty ArrayList, stores it
 * and returns it, so the two list getters never return null.
 */
package com.valdato.realtimebus.entity;

import java.util.ArrayList;
import java.util.List;

public class SimStationBean {
    private List<SimStationListBean> downSiteList;
    private int downMixSiteSort;

    private List<SimStationListBean> upSiteList;
    private int upMixSiteSort;

    public List<SimStationListBean> getDownSiteList() {
        if (downSiteList == null) {
            downSiteList = new ArrayList<>();
        }
        return this.downSiteList;
    }


    public List<SimStationListBean> getUpSiteList() {
        if (upSiteList == null) {
            upSiteList = new ArrayList<>();
        }

        return this.upSiteList;
    }

    public int getDownMixSiteSort() {
        return this.downMixSiteSort;
    }


    public int getUpMixSiteSort() {
        return this.upMixSiteSort;
    }


    public void setDownMixSiteSort(int downMixSiteSort) {
        this.downMixSiteSort = downMixSiteSort;
    }

    /**
     * Passing null here does not last: the next getDownSiteList call replaces it with a new empty
     * list, and setUpSiteList behaves the same way with its getter.
     */
    public void setDownSiteList(List<SimStationListBean> downSiteList) {
        this.downSiteList = downSiteList;
    }


    public void setUpMixSiteSort(int upMixSiteSort) {
        this.upMixSiteSort = upMixSiteSort;
    }

    public void setUpSiteList(List<SimStationListBean> upSiteList) {
        this.upSiteList = upSiteList;
    }
}
