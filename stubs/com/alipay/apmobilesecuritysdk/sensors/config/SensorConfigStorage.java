// Stand-in for the security SDK's sensor switches: the "edge_sensor_collect" switch and its log bits.
package com.alipay.apmobilesecuritysdk.sensors.config;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;

public class SensorConfigStorage {
    public static boolean isCollectSwitchOn(Context context) {
        return GlobalConfig.isSwitchOn("edge_sensor_collect", false);
    }

    public static boolean isLogSwitchOn(Context context, int bit) {
        return (GlobalConfig.getSwitchInt("edge_sensor_log", 0) & bit) != 0;
    }
}
