// Stand-in for the AMap navigation SDK (it needs AMap's native renderer, a device and its cloud): the guidance view's callbacks.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();
    void onNaviCancel();
    boolean onNaviBackClick();
    void onNaviMapMode(int mode);
    void onNaviTurnClick();
    void onNextRoadClick();
    void onScanViewButtonClick();
    void onLockMap(boolean locked);
    void onNaviViewLoaded();
    void onNaviViewShowMode(int mode);
    void onMapTypeChanged(int type);
}
