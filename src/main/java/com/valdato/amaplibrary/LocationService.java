/*
 * Wraps one AMap location client, created in the constructor, plus builders for its option
 * objects. Callers register a listener and call start(). stop() destroys the client; because only
 * the constructor creates one, every method that needs it afterwards returns false or does
 * nothing. The builders share the mOption field, so each replaces what the others returned before.
 */
package com.valdato.amaplibrary;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService {
    private AMapLocationClient client = null;
    private Object objLock = new Object();
    private AMapLocationClientOption mOption, DIYoption;

    public LocationService(Context context, boolean once) {
        synchronized (objLock) {
            // If creating the client throws, client stays null and this instance can never locate.
            if (client == null) {
                try {
                    client = new AMapLocationClient(context);
                    AMapLocationClientOption clientOption = getDefaultLocationClientOption(once);
                    client.setLocationOption(clientOption);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public AMapLocationClientOption getDefaultLocationClientOption(boolean once) {
        // Built only when mOption is null; otherwise returns whatever mOption holds and ignores
        // once. stop() clears it and the other builders replace it.
        if (mOption == null) {
            mOption = new AMapLocationClientOption();
            mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mOption.setGpsFirst(false);
            mOption.setGpsFirstTimeout(2000);
            mOption.setNeedAddress(true);
            mOption.setOnceLocation(once);
            mOption.setOnceLocationLatest(false);
            mOption.setSensorEnable(false);
            mOption.setLocationCacheEnable(true);
            mOption.setMockEnable(false);
            // This later call wins over the earlier false, so the option ends with
            // onceLocationLatest true.
            mOption.setOnceLocationLatest(true);
        }
        return mOption;
    }

    public AMapLocationClientOption getQuickLocationOption() {
        // Replaces the shared mOption instead of reusing it, so a later
        // getDefaultLocationClientOption(boolean) returns this option.
        mOption = new AMapLocationClientOption();
        /**
         * 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
         * AMapLocationMode.Hight_Accuracy，高精度模式。
         * AMapLocationMode.Device_Sensors，仅使用设备模式。
         */
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //关闭gps首次定位
        mOption.setGpsFirst(false);
        // 设置是否需要显示地址信息
        mOption.setNeedAddress(true);
        // 单次定位
        mOption.setOnceLocation(true);
        // 设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setWifiScan(false);
        // 设置是否开启定位缓存机制
        mOption.setLocationCacheEnable(false);
        return mOption;
    }

    public boolean setLocationOption(AMapLocationClientOption option) {
        boolean flag = false;
        if (option != null && client != null) {
            flag = true;
            // A running client is stopped but not restarted; call start() afterwards to locate
            // with the new option.
            if (client.isStarted()) {
                client.stopLocation();
            }
            // Kept for getOption(). A null option or no client returns false and changes nothing.
            DIYoption = option;
            client.setLocationOption(option);
        }
        return flag;
    }

    public void start() {
        synchronized (objLock) {
            // Skips the call when already started, so repeated start() calls are harmless.
            if (client != null && !client.isStarted()) {
                client.startLocation();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client != null) {
                if (client.isStarted()) {
                    client.stopLocation();
                }
                client.onDestroy();
                client = null;
                // Clearing mOption means the next boolean default builder call makes a fresh
                // option.
                mOption = null;
            }
        }
    }

    public AMapLocationClientOption getDefaultLocationClientOption() {
        // Unlike the boolean overload, this always builds a new option and stores it in mOption;
        // it uses a 2000 ms interval and a 30000 ms HTTP timeout.
        mOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否优先返回GPS定位结果
        mOption.setGpsFirst(true);
        //设置网络请求超时时间,单位毫秒
        mOption.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        mOption.setInterval(2000);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //单次定位
        mOption.setOnceLocation(true);
        //设置是否设置定位最新时效
        mOption.setOnceLocationLatest(false);
        //设置当前网络状态请求方式
        mOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //关闭传感器
        mOption.setSensorEnable(false);
        //关闭WIFI定位
        mOption.setWifiScan(false);
        //设置是否开启缓存
        mOption.setLocationCacheEnable(true);
        // 设置逆地理信息的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    public AMapLocationClientOption getOption() {
        // Null until setLocationOption succeeds; the builder methods do not set it.
        return DIYoption;
    }

    public boolean registerListener(AMapLocationListener listener) {
        boolean flag = false;
        if (listener != null && client != null) {
            flag = true;
            // Needs a live client, which is null after stop() or a failed constructor; returns false without one.
            client.setLocationListener(listener);
        }
        return flag;
    }

    public void unregisterListener(AMapLocationListener listener) {
        if (listener != null && client != null) {
            // Does nothing when the client is gone.
            client.unRegisterLocationListener(listener);
        }
    }
}
