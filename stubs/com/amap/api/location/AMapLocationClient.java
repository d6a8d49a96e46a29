// Stand-in for the AMap location SDK (it needs a device and AMap's cloud): after startLocation() it answers one fix,
// on the main thread, through the registered listener. The position comes from the system properties
// realtimebus.lat / realtimebus.lng (default: the centre of 益阳市, 28.5539, 112.3553); the address is in 益阳市.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        started = true;
        main.post(() -> {
            if (!started) return;
            AMapLocation fix = fix(option.isNeedAddress());
            for (AMapLocationListener l : listeners) l.onLocationChanged(fix);
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listeners.clear();
    }

    private static AMapLocation fix(boolean withAddress) {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(Double.parseDouble(System.getProperty("realtimebus.lat", "28.5539")));
        fix.setLongitude(Double.parseDouble(System.getProperty("realtimebus.lng", "112.3553")));
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        if (withAddress) {
            fix.setCity("益阳市");
            fix.setProvince("湖南省");
            fix.setDistrict("赫山区");
            fix.setAddress("湖南省益阳市赫山区");
        }
        return fix;
    }
}
