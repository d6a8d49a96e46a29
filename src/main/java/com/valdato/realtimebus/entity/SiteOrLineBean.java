/*
 * Pairs a list of lines with a list of stations behind plain accessors. Both lists start null, so
 * callers must check for null as well as for an empty list.
 */
package com.valdato.realtimebus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if each list object and its elements are serializable at
 * run time.
 */
public class SiteOrLineBean implements Serializable {


    private List<ListLineBean> lineResps;
    private List<BusStationBean> siteResps;

    public List<ListLineBean> getLineResps() {
        return lineResps;
    }

    public List<BusStationBean> getSiteResps() {
        return siteResps;
    }

    public void setLineResps(List<ListLineBean> lineResps) {
        this.lineResps = lineResps;
    }

    public void setSiteResps(List<BusStationBean> siteResps) {
        this.siteResps = siteResps;
    }
}
