/*
 * Bridges to an optional device-identity library that is reached only by reflection on OneMain,
 * with each step gated by a JSON switch named edge_one_id_config from GlobalConfig. The switch
 * maps tag strings to settings, and isProtocolOn requires both the master "on" key and the step's
 * tag to equal 1. The same tag string, parsed as an integer, is passed to OneMain.play as the
 * request type, along with the host mode from OnlineHostConfig. initOneSDK initializes at most
 * once and then pre-caches, while needUpdate and getOneData query play for a check result and for
 * collected data.
 */
package com.alipay.apmobilesecuritysdk.apdid;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.storage.SettingsStorage;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.config.OnlineHostConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class OneApdidBridge {

    /**
     * 初始化流程控制
     */
    private static final String ONE_INIT = "7659264";

    /**
     * 设备指纹check流程控制
     */
    private static final String ONE_CHECK = "59138";

    /**
     * 设备指纹数据上报流程控制
     */
    private static final String ONE_COLLECT = "8980419";

    /**
     * 缓存数据流程控制
     */
    private static final String ONE_PULL = "4636617";

    /**
     * config总开关
     */
    private static final String ONE_ON = "on";
    
    /**
     * Set by the first initOneSDK call whether or not the init switch was on, so later calls never
     * run initOne again even if the switch has since been turned on.
     */
    private static AtomicBoolean isInit = new AtomicBoolean(false);


    /**
     * Returns the object stored under tag in the switch JSON. Returns null if the switch is empty,
     * is not valid JSON, or has no object under that tag. Unlike isProtocolOn, it does not check
     * the master on key.
     */
    private static JSONObject getConfig(String tag) {
        String edge_config = GlobalConfig.getSwitch("edge_one_id_config");
        if (StringTool.isEmpty(edge_config)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(edge_config);
            return jsonObject.optJSONObject(tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collection is gated by the "m" field of the object under the collect tag rather than by
     * isProtocolOn. With m == 1, the "f" object is sent to play as a JSON string, or null is sent
     * if "f" is absent. Returns "" when collection is off; otherwise it returns play's result cast
     * to String, which is null if the reflective call failed.
     */
    public static String getOneData() {
        String result = "";
        JSONObject config = getConfig(ONE_COLLECT);
        if (config != null && config.length() != 0) {
            int on = config.optInt("m", 0);
            if (on == 1) {
                JSONObject jsonObject = config.optJSONObject("f");
                String data = null;
                if (jsonObject != null) {
                    data = jsonObject.toString();
                }
                Object object = playOne(OnlineHostConfig.getInstance().getHostMode(), 1, Integer.parseInt(ONE_COLLECT), data);
                result = (String) object;
            }
        }
        return result;
    }

    /**
     * 获取token
     */
    public static String getToken(Context context, int i) {
        MLog.info("apdid", "[*] Call One SDK getToken success");
        // The value comes from SettingsStorage, not from the reflected library.
        String currentUtdid = SettingsStorage.getUtdid(context);
        return currentUtdid;
    }

    /**
     * Any failure, including the class being absent, is logged and swallowed, so callers continue
     * without the library.
     */
    private static void initOne(Context context) {
        try {
            Class<?> oneMainClass = Class.forName("com.alibaba.one.android.sdk.OneMain");
            Method initMethod = oneMainClass.getMethod("initialize", Context.class);
            initMethod.invoke(null, context);
            MLog.info("apdid", "[*] Call One SDK init success");
        } catch (Exception e) {
            MLog.error("apdid", "[*] Call One SDK init error: " + e);
        }
    }

    /**
     * The lock ensures that concurrent first calls run initOne only once. preCache runs outside
     * the lock on every call, so each call may send a pull request when its switch is on.
     */
    public static void initOneSDK(Context context) {
        synchronized (OneApdidBridge.class) {
            if(!isInit.get()){
                if(isProtocolOn(ONE_INIT)){
                    initOne(context);
                }
                isInit.set(true);
            }
        }
        preCache();
    }

    /**
     * Example: with {"on":1,"59138":1} the check tag is on, but with "on" missing or set to 0
     * every tag is off. Missing keys count as 0 through optInt.
     */
    private static boolean isProtocolOn(String tag) {
        String edge_config = GlobalConfig.getSwitch("edge_one_id_config");
        if (StringTool.isEmpty(edge_config)) {
            return false;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(edge_config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return false;
        }
        if (!isOn(jsonObject, ONE_ON)) {
            return false;
        }
        if (!isOn(jsonObject, tag)) {
            return false;
        }
        return true;
    }

    /**
     * Asks play for the check result and reports a change when the character at index 12 has an
     * even code. For example, '4' (code 52) gives true and '7' (code 55) gives false. A null
     * result, or one shorter than 13 characters, throws inside the try and leaves the result
     * false.
     */
    public static boolean needUpdate() {
        boolean result = false;
        if (isProtocolOn(ONE_CHECK)) {
            String check = (String) playOne(OnlineHostConfig.getInstance().getHostMode(), 1, Integer.parseInt(ONE_CHECK), null);
            MLog.info("apdid", "[*] OneApdidBridge.needUpdate: " + check);
            try {
                if (check.charAt(12) % 2 == 0) {
                    MLog.info("apdid", "[*] OneApdidBridge.needUpdate device changed");
                    result = true;
                } else {
                    MLog.info("apdid", "[*] OneApdidBridge.needUpdate device not changed");
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Calls the static OneMain.play(int, int, int, Object) by reflection; every caller here passes
     * stage 1. Returns null if the class or method is missing or the call throws.
     */
    private static Object playOne(int hostMode, int stage, int requestType, Object map) {
        Object resObj = null;
        try {
            Class<?> oneMainClass = Class.forName("com.alibaba.one.android.sdk.OneMain");
            Method playMethod = oneMainClass.getMethod("play", int.class, int.class, int.class, Object.class);
            resObj = playMethod.invoke(null, hostMode, stage, requestType, map);
            MLog.info("apdid", "[*] Call One SDK play success");
        } catch (Exception e) {
            MLog.error("apdid", "[*] Call One SDK play error: " + e);
        }
        return resObj;
    }

    /**
     * Sends the pull request type only when both the master switch and the pull switch are on. The
     * result is discarded.
     */
    public static void preCache() {
        if (isProtocolOn(ONE_PULL)) {
            playOne(OnlineHostConfig.getInstance().getHostMode(), 1, Integer.parseInt(ONE_PULL), null);
        }
    }

    private static boolean isOn(JSONObject jsonObject, String tag) {
        return jsonObject.optInt(tag, 0) == 1;
    }
}
