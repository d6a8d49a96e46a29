// Stand-in for the security SDK's runtime constants: switches read through GlobalConfig, and the
// native store state (no native library in this host).
package com.alipay.apmobilesecuritysdk.tool.config;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.tool.store.cache.GlobalCache;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    public static final int SWITCH_ON = 1;

    /** 0: the native secure store is not loaded. */
    public static int getSecStoreState() {
        return 0;
    }

    public static int getSafeStoreSwitch() {
        return GlobalConfig.getSwitchInt("apdid_store_read_cache_switch", 0);
    }

    public static int getLoadSafeStoreStatus() {
        return getSafeStoreSwitch();
    }

    public static int getDeviceIdLocalStoreSwitch() {
        return GlobalConfig.getSwitchInt("edge_device_id_local_store_switch", 1);
    }

    public static int getEnvMode() {
        return GlobalConfig.getSwitchInt("edge_env_mode", 1);
    }

    public static int getTraceLevel() {
        return GlobalConfig.getSwitchInt("edge_trace_level", 0);
    }

    public static boolean isTraceEnabled() {
        return getTraceLevel() > 0;
    }

    /** The token the trace is tagged with. */
    public static String getTraceTag() {
        return GlobalCache.get("alipayMaster", "apdidToken");
    }

    public static boolean isWhatHappenedLogOn() {
        return GlobalConfig.isSwitchOn("edge_what_happened_log", false);
    }

    private static Map<String, Integer> switches(String key) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        JSONObject json = GlobalConfig.getSwitchJson(key, "{}");
        for (String name : json == null ? new JSONObject().keySet() : json.keySet()) {
            map.put(name, json.getIntValue(name));
        }
        return map;
    }

    public static Map<String, Integer> getMemSwitches() {
        return switches("edge_mem_switches");
    }

    public static Map<String, Integer> getDlmSwitches() {
        return switches("edge_dlm_switches");
    }

    public static Map<String, Integer> getAbSwitches() {
        return switches("edge_ab_switches");
    }
}
