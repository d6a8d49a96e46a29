// Stand-in for the AMap navigation SDK (it needs AMap's native renderer, a device and its cloud): a guidance report type that
// the listener interface names; the stand-in never sends one.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
