// Stand-in for the security SDK's map helpers.
package com.alipay.apmobilesecuritysdk.tool.tool;

import org.json.JSONObject;

import java.util.Map;

public class MapTool {
    public static Object get(Map<String, ?> map, String key) {
        return map == null ? null : map.get(key);
    }

    public static String getString(Map<String, ?> map, String key, String defValue) {
        Object value = get(map, key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static String getString(Map<String, ?> map, String key) {
        return getString(map, key, null);
    }

    /** Like getString, with the default also for a blank value. */
    public static String getStringWithDefault(Map<String, ?> map, String key, String defValue) {
        String value = getString(map, key, defValue);
        return StringTool.isBlank(value) ? defValue : value;
    }

    public static int getInt(Map<String, ?> map, String key, int defValue) {
        Object value = get(map, key);
        return value instanceof Number ? ((Number) value).intValue() : StringTool.parseInt(value == null ? null : value.toString(), defValue);
    }

    public static JSONObject toJson(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static String toJsonString(Map<String, ?> map) {
        return toJson(map).toString();
    }

    public static String mapToString(Map<String, ?> map) {
        return String.valueOf(map);
    }
}
