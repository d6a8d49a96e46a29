// Stand-in for the AMap navigation SDK (it needs AMap's native renderer, a device and its cloud): the outcome of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final String errorDetail;
    private final int[] routeid;

    public AMapCalcRouteResult(int errorCode, String errorDetail, int[] routeid) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.routeid = routeid;
    }

    /** 0 on success. */
    public int getErrorCode() { return errorCode; }
    public String getErrorDetail() { return errorDetail; }
    public int[] getRouteid() { return routeid; }
}
