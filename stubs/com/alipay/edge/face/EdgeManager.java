// Stand-in for the Edge risk engine's manager (the engine is native, absent here): keeps the data
// the host updates and asks risk through the flavor handler.
package com.alipay.edge.face;

import com.alipay.flavor.FlavorService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EdgeManager {
    private static final EdgeManager INSTANCE = new EdgeManager();
    private final Map<String, Map<String, String>> data = new ConcurrentHashMap<String, Map<String, String>>();

    public static EdgeManager getInstance() {
        return INSTANCE;
    }

    public static String toJson(Map<String, String> map) {
        return new JSONObject(map == null ? new HashMap<String, String>() : map).toString();
    }

    /** The data kept for this app id, as a new map. */
    public Map<String, String> collectBrief(String appId) {
        Map<String, String> brief = data.get(appId);
        return brief == null ? new HashMap<String, String>() : new HashMap<String, String>(brief);
    }

    public void updateData(String key, Map<String, String> values) {
        data.put(key, new HashMap<String, String>(values));
    }

    /** Engine state reported with risk answers: no engine runs here. */
    public String getState() {
        return "uninitialized";
    }

    /** Pulls new strategies from the server; there is none here. */
    public void sync() {
    }

    public EdgeRiskResult getRiskResult(String appId, Map<String, String> brief, int timeout) {
        return FlavorService.detectRisk(appId, brief, timeout).result;
    }
}
