// Stand-in for the Edge content monitor: resource events go to Mdap.
package com.alipay.edge.contentsecurity.monitor;

import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;

public class ContentMonitor {
    public static void reportResourceEvent(int result, String version, String action, String type) {
        Mdap.logEdgeResourceUpdate(type + ":" + action + ":" + version, result);
    }
}
