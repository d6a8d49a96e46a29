// Stand-in for the AMap navigation SDK (it needs AMap's native renderer, a device and its cloud): a route calculation between
// points succeeds (on the main thread) when every point is given, and guidance then starts and reports it
// started; nothing is drawn or spoken, and no position is followed.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private boolean useInnerVoice, routeReady;
    private int emulatorSpeed = 60, naviType;
    private int nextRouteId = 1;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setUseInnerVoice(boolean use) { useInnerVoice = use; }
    public void setEmulatorNaviSpeed(int speed) { emulatorSpeed = speed; }
    /** 0 while no guidance runs, else the NaviType it runs with. */
    public int getNaviType() { return naviType; }

    /** Folds the five wishes into one strategy number: a bit each, in the order given. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost, boolean prioritiseHighway, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0) | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(from != null && to != null);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(from != null && !from.isEmpty() && !from.contains(null) && to != null && !to.isEmpty() && !to.contains(null));
    }

    private boolean calculate(boolean ok) {
        routeReady = ok;
        final AMapCalcRouteResult result = ok ? new AMapCalcRouteResult(0, "", new int[]{nextRouteId++})
                : new AMapCalcRouteResult(-1, "起点或终点为空", new int[0]);
        main.post(() -> {
            for (AMapNaviListener l : listeners) {
                if (ok) l.onCalculateRouteSuccess(result);
                else l.onCalculateRouteFailure(result);
            }
        });
        return ok;
    }

    public boolean startNavi(int type) {
        if (!routeReady) return false;
        naviType = type;
        main.post(() -> {
            for (AMapNaviListener l : listeners) l.onStartNavi(type);
        });
        return true;
    }

    public void stopNavi() {
        naviType = 0;
    }
}
