// Stand-in for the security SDK's remote kill switch: the "edge_one_key_stop" switch lists stopped
// modules ("store") or module actions ("apdid:init"), comma separated.
package com.alipay.apmobilesecuritysdk.tool.config;

import java.util.Arrays;

public class APOneKeyStopManager {
    public static boolean isStopped(String module) {
        return Arrays.asList(GlobalConfig.getSwitch("edge_one_key_stop").split(",")).contains(module);
    }

    public static boolean isStopped(String module, String action) {
        return isStopped(module) || isStopped(module + ":" + action);
    }
}
