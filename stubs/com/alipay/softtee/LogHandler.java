// Stand-in for the SoftTEE monitor log: goes to Mdap.
package com.alipay.softtee;

import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;

import java.util.Map;

public class LogHandler {
    public static void log(String category, String event, Map<String, String> props) {
        Mdap.logSoftTeeMonitor(category, event, props, 100);
    }
}
