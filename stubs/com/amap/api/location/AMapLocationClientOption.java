// Stand-in for the AMap location SDK (it needs a device and AMap's cloud): location settings, kept as set.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP, HTTPS }

    public enum GeoLanguage { DEFAULT, ZH, EN }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;
    private boolean gpsFirst, needAddress = true, onceLocation, onceLocationLatest, sensorEnable, cacheEnable = true,
            mockEnable, wifiScan = true;
    private long gpsFirstTimeout = 30000, httpTimeOut = 30000, interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
    public AMapLocationClientOption setGpsFirst(boolean v) { gpsFirst = v; return this; }
    public AMapLocationClientOption setGpsFirstTimeout(long v) { gpsFirstTimeout = v; return this; }
    public AMapLocationClientOption setNeedAddress(boolean v) { needAddress = v; return this; }
    public AMapLocationClientOption setOnceLocation(boolean v) { onceLocation = v; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean v) { onceLocationLatest = v; return this; }
    public AMapLocationClientOption setSensorEnable(boolean v) { sensorEnable = v; return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean v) { cacheEnable = v; return this; }
    public AMapLocationClientOption setMockEnable(boolean v) { mockEnable = v; return this; }
    public AMapLocationClientOption setWifiScan(boolean v) { wifiScan = v; return this; }
    public AMapLocationClientOption setHttpTimeOut(long v) { httpTimeOut = v; return this; }
    public AMapLocationClientOption setInterval(long v) { interval = v; return this; }
    public AMapLocationClientOption setLocationProtocol(AMapLocationProtocol v) { protocol = v; return this; }
    public AMapLocationClientOption setGeoLanguage(GeoLanguage v) { geoLanguage = v; return this; }

    public AMapLocationMode getLocationMode() { return locationMode; }
    public boolean isNeedAddress() { return needAddress; }
    public boolean isOnceLocation() { return onceLocation; }
    public long getInterval() { return interval; }
}
