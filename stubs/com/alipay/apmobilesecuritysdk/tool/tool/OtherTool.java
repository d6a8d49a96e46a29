// Stand-in for the security SDK's misc helpers: time, sampling and the feature bits of the
// "edge_sdk_disable" and "edge_sdk_flags" switches.
package com.alipay.apmobilesecuritysdk.tool.tool;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OtherTool {
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long elapsedSince(long startMillis) {
        return System.currentTimeMillis() - startMillis;
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    /** True with the given percentage. */
    public static boolean hitSample(double percent) {
        return Math.random() * 100 < percent;
    }

    public static boolean isDisabled(int feature) {
        return (GlobalConfig.getSwitchInt("edge_sdk_disable", 0) & feature) != 0;
    }

    public static boolean isFlagEnabled(int flag) {
        return (GlobalConfig.getSwitchInt("edge_sdk_flags", 0) & flag) != 0;
    }
}
