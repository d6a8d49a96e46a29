/*
 * Loads event group config from the edgex/event resource and builds a map from type, to member
 * event name, to group ids. It then answers whether an event is allowed and which group it belongs
 * to. loadConfig clears the state first and sets loaded only after parsing, so while loading or
 * after a failed load, isEventAllowed passes everything and getGroupId returns "". A single lazily
 * created instance holds this shared state.
 */
package com.alipay.edge.event.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.incremental.EdgeResourceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeEventFilterMgr {

    private static volatile EdgeEventFilterMgr instance;

    private boolean loaded = false;
    private String version = "0";

    //格式为：<type, <member, [groupId]>>
    private Map<String, Map<String, List<String>>> eventGroups = null;

    public static EdgeEventFilterMgr getInstance() {
        if (instance == null) {
            synchronized (EdgeEventFilterMgr.class) {
                if (instance == null)
                    instance = new EdgeEventFilterMgr();
            }
        }
        return instance;
    }

    private EdgeEventFilterMgr() {

    }

    public void loadConfig() {
        try {
            // The reset happens before the query, so a failed reload discards the previous groups
            // instead of keeping them.
            loaded = false;
            eventGroups = new HashMap<String, Map<String, List<String>>>();
            String respException = EdgeResourceManager.queryResource("edgex", "event", null);
            if (StringTool.isBlank(respException)) {
                MLog.error("fraud", "query tads config failed");
                return;
            }

            JSONObject result = JSON.parseObject(respException);
            if (result == null || !result.containsKey("version") || !result.containsKey("events")) {
                MLog.error("fraud", "tads config format invalid");
                return;
            }

            version = result.getString("version");
            // parseEvents catches its own exceptions. A malformed event list can therefore still
            // leave a partial map with loaded set to true.
            parseEvents(result.getJSONArray("events"));
            loaded = true;
        } catch (Exception ex) {
            MLog.logException("fraud", ex);
        }

    }

    /**
     * With groups {"page":{"a":["g1"]}}: ("page","a") is refused because it is a member,
     * ("page","b") passes, and ("tiny","b") is refused because the type is unknown. Blank
     * arguments are refused, but only once the config has loaded.
     */
    public boolean isEventAllowed(String type, String eventName) {
        if (!loaded || eventGroups == null)
            return true;

        if (StringTool.isBlank(type) || StringTool.isBlank(eventName))
            return false;

        if (!eventGroups.containsKey(type))
            return false;

        Map<String, List<String>> val = eventGroups.get(type);
        return val == null || !val.containsKey(eventName);

        //未加载上则全部通过
        //产品配置不为空, groupId拿到也不为空, 不通过
    }

    /**
     * Entries missing members, id or type are skipped. A member listed in several groups collects
     * all their ids in config order. For example, g1 of type page with members [a,b] and g2 of
     * type page with members [b] give page: a→[g1], b→[g1,g2].
     */
    private void parseEvents(JSONArray events) {
        int index = 0;
        if (events == null)
            return;
        try {
            for (; index < events.size(); ++index) {
                JSONObject eventGroup = events.getJSONObject(index);
                if (!eventGroup.containsKey("members") || !eventGroup.containsKey("id") ||
                        !eventGroup.containsKey("type"))
                    continue;

                String type = eventGroup.getString("type");
                String eventId = eventGroup.getString("id");
                JSONArray arr = eventGroup.getJSONArray("members");
                Map<String, List<String>> eventMap;
                // A type whose members array is null gets no entry, so isEventAllowed refuses
                // every event of that type.
                if (arr != null) {
                    if (eventGroups.containsKey(type)) {
                        eventMap = eventGroups.get(type);
                    } else {
                        eventMap = new HashMap<String, List<String>>();
                        eventGroups.put(type, eventMap);
                    }

                    for (int i = 0; i < arr.size(); ++i) {
                        String key = arr.getString(i);
                        if (!eventMap.containsKey(key)) {
                            List<String> values = new ArrayList<String>();
                            values.add(eventId);
                            eventMap.put(key, values);
                        } else {
                            eventMap.get(key).add(eventId);
                        }
                    }
                }
            }

            MLog.info("fraud", "event filter map: " + eventGroups);
        } catch (Exception ex) {
            MLog.error("fraud", "loadEventMap exception: " + ex);
        }

    }


    /**
     * 获取 eventName 所属 groupId
     */
    public String getGroupId(String type, String eventName) {
        // Returns the first group id in config order. With the example map above, "b" yields "g1",
        // and an unknown type or member yields "".
        if (!loaded || StringTool.isBlank(type) || StringTool.isBlank(eventName))
            return "";

        try {
            if (eventGroups == null || !eventGroups.containsKey(type))
                return "";

            Map<String, List<String>> val = eventGroups.get(type);
            if (val != null && val.containsKey(eventName))
                return val.get(eventName).get(0);
        } catch (Throwable ex) {
            MLog.error("fraud", "getGroupID exception: " + ex);
        }
        return "";
    }
}
