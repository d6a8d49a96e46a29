// Stand-in for the security SDK's logger: every form goes to the framework's LogService.
package com.alipay.apmobilesecuritysdk.tool.mlog;

import com.alipay.serviceframework.service.log.LogService;

public class MLog {
    private static final String PREFIX = "AP_SECURITY-";

    public static void debug(String tag, String msg) { LogService.getInstance().debug(PREFIX + tag, msg); }

    public static void d(String tag, String msg) { debug(tag, msg); }

    public static void v(String tag, String msg) { debug(tag, msg); }

    public static void verbose(String tag, String msg) { debug(tag, msg); }

    public static void logDebug(String tag, String msg) { debug(tag, msg); }

    public static void info(String tag, String msg) { LogService.getInstance().info(PREFIX + tag, msg); }

    public static void i(String tag, String msg) { info(tag, msg); }

    public static void log(String tag, String msg) { info(tag, msg); }

    public static void logInfo(String tag, String msg) { info(tag, msg); }

    public static void warn(String tag, String msg) { LogService.getInstance().warn(PREFIX + tag, msg); }

    public static void logWarn(String tag, String msg) { warn(tag, msg); }

    public static void error(String tag, String msg) { LogService.getInstance().error(PREFIX + tag, msg); }

    public static void logError(String tag, String msg) { error(tag, msg); }

    public static void error(String tag, String msg, Throwable t) { LogService.getInstance().infoWithThrowable(PREFIX + tag, msg, t); }

    public static void e(String tag, String msg, Throwable t) { error(tag, msg, t); }

    public static void logError(String tag, String msg, Throwable t) { error(tag, msg, t); }

    public static void exception(String tag, String msg, Throwable t) { error(tag, msg, t); }

    public static void logException(String tag, String msg, Throwable t) { error(tag, msg, t); }

    public static void a(String tag, String msg, Throwable t) { error(tag, msg, t); }

    public static void error(String tag, Throwable t) { LogService.getInstance().logThrowable(PREFIX + tag, t); }

    public static void e(String tag, Throwable t) { error(tag, t); }

    public static void logError(String tag, Throwable t) { error(tag, t); }

    public static void exception(String tag, Throwable t) { error(tag, t); }

    public static void logException(String tag, Throwable t) { error(tag, t); }

    public static void printException(String tag, Throwable t) { error(tag, t); }

    /** Logs the message with the milliseconds since {@code start}. */
    public static void cost(String tag, String msg, long start) { info(tag, msg + ", cost: " + (System.currentTimeMillis() - start) + "ms"); }

    public static void logCost(String tag, String msg, long start) { cost(tag, msg, start); }

    public static void logElapsed(String tag, String msg, long start) { cost(tag, msg, start); }

    public static void logTime(String tag, String msg, long start) { cost(tag, msg, start); }
}
