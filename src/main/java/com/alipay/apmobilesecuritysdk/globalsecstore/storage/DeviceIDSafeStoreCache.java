/*
 * Keeps device-id values in an in-memory GlobalCache keyed by app name and key, backed by the
 * encrypted document in DeviceIDSafeStore2. preloadCache copies the stored document into the
 * cache, and saveResponse merges a server response into both the document and the cache.
 * setStoreValue and updateStore write single values, while getStoreValue reads only from the
 * cache. Blank app names map to one default app, and the keys accepted by isCommonKey are filed
 * under COMMON_APPNAME instead, so all apps share them. The act key is also mirrored into the
 * native secure-store cache.
 */
package com.alipay.apmobilesecuritysdk.globalsecstore.storage;

import com.alipay.apmobilesecuritysdk.secencrypt.bridge.SecEncryptNativeBridge;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.encode.Base64Encode;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.store.cache.GlobalCache;
import com.alipay.apmobilesecuritysdk.tool.tool.OtherTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *内存缓存抽象层，增加安全存储插件用于安全数据存储
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class DeviceIDSafeStoreCache {

    /**
     * Set only after a non-empty document has been parsed without error, so an empty or failed
     * load is tried again on the next preloadCache call.
     */
    private static AtomicBoolean preloaded = new AtomicBoolean(false);

    /**
     * 预加载全局存储数据到内存缓存
     */
    public static void preloadCache() {
        // Skips the decrypt and parse once a load has succeeded.
        if (preloaded.get()) {
            return;
        }
        MLog.verbose("store", "preload edge store cache");
        long start = System.currentTimeMillis();
        // Returns empty when the store switch is off, so nothing is loaded and preloaded stays
        // false.
        String all = DeviceIDSafeStore2.getDeviceIdStore();
        MLog.info(
                "store",
                "get all store info, " + "cost:"
                        + OtherTool.elapsedSince(start));

        try {
            if (StringTool.isNotBlank(all)) {
                JSONObject allObj = new JSONObject(all);
                Iterator<String> appNames = allObj.keys();

                while (appNames.hasNext()) {
                    String appName = appNames.next();
                    // Every top-level value must be an object. A non-object throws and stops the
                    // load: the entries copied so far stay in the cache, and preloaded stays
                    // false.
                    JSONObject appNode = allObj.getJSONObject(appName);

                    Iterator<String> keys = appNode.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = appNode.getString(key);
                        GlobalCache.put(appName, key, value);
                       // act 值同步到安全存储缓存
                      if (isActKey(key)) {
                        // Keeps the native cache's act value in step with what was stored,
                        // whichever app node held it.
                        SecStoreNativeBridge.setCache(key, value);
                     }
                    }
                }
                preloaded.set(true);
            }
        } catch (Throwable e) {
            MLog.error("store", e.toString());
        }

    }

        /**
         * 更新安全缓存数据（同时内存+文件）
         *
         * @param appName
         * @param key
         * @param value
         */
        public static void updateStore(String appName, String key, String value) {
            // 更新内存缓存
            updateCache(appName, key, value);
            // 更新存储内容
            appName = getAppNameOrMaster(appName);
            // updateCache has already applied this mapping and null check for the cache. They are
            // repeated here because updateCache returns nothing, so the mapped name is not
            // available from it.
            if (isCommonKey(key)) {
                appName = "COMMON_APPNAME";
            }
            // A null value changes neither the cache nor the file.
            if (value == null) {
                return ;
            }
            // The result is not checked, so if encryption fails the cache keeps the new value
            // while the file does not.
            DeviceIDSafeStore2.putStoreValue(appName, key, value);
            MLog.verbose("store", "update store value: " + key);
        }

        /**
         * 更新缓存
         * @param appName
         * @param key
         * @param value
         */
        public static void updateCache(String appName, String key, String value) {
            appName = getAppNameOrMaster(appName);
            if (isCommonKey(key)) {
                appName = "COMMON_APPNAME";
            }
            if (value == null) {
                return ;
            }
            // Writes only when the value differs, so repeated identical updates leave the cache
            // alone.
            String oldValue = GlobalCache.get(appName, key);
            if (!value.equals(oldValue)) {
                MLog.verbose("store", "update cache old value: " + key);
                GlobalCache.put(appName, key, value);
            }
        }


        public static void clearStore() {
            // Clears the whole persisted document but removes only apdid and apdidToken of the
            // default app from the cache. Other cached keys and apps stay in memory.
            DeviceIDSafeStore2.clearDeviceId();
            GlobalCache.remove(getAppNameOrMaster(""),
                    "apdid");
            GlobalCache.remove(getAppNameOrMaster(""),
                    "apdidToken");
        }


        /**
         * 判断该key的值是否需要解密，当前始终返回false
         */
        private static boolean isKeyIgnored(String key) {
            StringTool.isNotBlank(key);
            return false;
        }

        /**
         * 判断key是否为 act
         * @param key
         * @return true 表示key为 act
         */
        private static boolean isActKey(String key) {
            return StringTool.isNotBlank(key) && key.equals("act");
        }

        /**
         * 处理服务端返回的key-value列表，并更新缓存和数据库。
         *
         * @param appName
         * @param responseJson
         * @return 是否成功
         */
        public static boolean saveResponse(String appName, JSONObject responseJson) {
            // The null check on responseJson comes after the switch, so with the switch off even a
            // null response returns true.
            if (Constants.getDeviceIdLocalStoreSwitch() == 0) {
                return true;  // store开关不影响写入逻辑返回true。
            }
            if (responseJson == null) {
                MLog.error("store", "responseModel is NULL");
                return false;
            }
            try {
                appName = getAppNameOrMaster(appName);
                // Starts from the current decrypted document so that the nodes of other apps
                // survive the rewrite.
                String deviceIdJson = DeviceIDSafeStore2.getDeviceIdStore();
                JSONObject root = null;
                if (StringTool.isNotBlank(deviceIdJson)) {
                    root = new JSONObject(deviceIdJson);
                } else {
                    root = new JSONObject();
                }
                JSONObject apdidObject = null;
                if (root.has(appName)) {
                    apdidObject = root.getJSONObject(appName);
                } else {
                    apdidObject = new JSONObject();
                }
                JSONObject sharePreferenceObject = null;
                if (root.has("COMMON_APPNAME")) {
                    sharePreferenceObject = root.getJSONObject("COMMON_APPNAME");
                } else {
                    sharePreferenceObject = new JSONObject();
                }

                // All nine fields are read into the document before any cache write. A missing
                // field therefore throws JSONException here, leaving the cache unchanged, and the
                // method returns false without saving.
                apdidObject.put("apdid",
                        "" + responseJson.getString("apdid"));
                apdidObject.put("apdidToken",
                        "" + responseJson.getString("apdidToken"));
                apdidObject.put("dynamickey",
                        "" + responseJson.getString("dynamickey"));
                apdidObject.put("timeInterval",
                        "" + responseJson.getString("timeInterval"));
                apdidObject.put("url",
                        "" + responseJson.getString("url"));
                apdidObject.put("currentTime",
                        "" + responseJson.getString("currentTime"));
                apdidObject.put("extRespData",
                        "" + responseJson.getString("extRespData"));
                apdidObject.put("edgeSwitch",
                        "" + responseJson.getString("edgeSwitch"));
                apdidObject.put("agentSwitch",
                        "" + responseJson.getString("agentSwitch"));

                // The same nine values then go into the cache under the app's node.
                GlobalCache.put(appName, "apdid",
                        "" + responseJson.getString("apdid"));
                GlobalCache.put(appName, "apdidToken",
                        "" + responseJson.getString("apdidToken"));
                GlobalCache.put(appName, "dynamickey",
                        "" + responseJson.getString("dynamickey"));
                GlobalCache.put(appName, "timeInterval",
                        "" + responseJson.getString("timeInterval"));
                GlobalCache.put(appName, "url",
                        "" + responseJson.getString("url"));
                GlobalCache.put(appName, "currentTime",
                        "" + responseJson.getString("currentTime"));
                GlobalCache.put(appName, "extRespData",
                        "" + responseJson.getString("extRespData"));
                GlobalCache.put(appName, "edgeSwitch",
                        "" + responseJson.getString("edgeSwitch"));
                GlobalCache.put(appName, "agentSwitch",
                        "" + responseJson.getString("agentSwitch"));
                // extRespData is parsed as a JSON object only when it is non-empty, and each of
                // its keys becomes a stored value of its own.
                if (responseJson.getString("extRespData") != null
                        && !"".equals(responseJson.getString("extRespData"))) {
                    try {
                        JSONObject extRespDataJson = new JSONObject(
                                responseJson.getString("extRespData"));
                        Iterator<String> keys = extRespDataJson.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = extRespDataJson.getString(key);
                            if (isKeyIgnored(key)) {
                                // 需要解密存储
                                value = new String(SecEncryptNativeBridge.decryptByte(Base64Encode.decode(value)));
                            }

                            // Extension keys are kept under the app's node. Common keys are also
                            // copied to COMMON_APPNAME in both the cache and the document, which
                            // is where getStoreValue looks for them.
                            apdidObject.put(key, value);
                            GlobalCache.put(appName, key, value);
                            if (isCommonKey(key)) {
                                GlobalCache.put("COMMON_APPNAME", key, value);
                                sharePreferenceObject.put(key, value);
                            }
                            if (isActKey(key)) {
                                // An act value in the response also updates the native cache
                                // directly.
                                SecStoreNativeBridge.setCache("act", value);
                            }
                        }
                    } catch (Throwable e) {
                        // 扩展数据处理失败时保留已处理的部分
                    }
                }

                // Both nodes are written back even when unchanged. Other top-level nodes pass
                // through untouched from the loaded root.
                root.put(appName, apdidObject);
                root.put("COMMON_APPNAME", sharePreferenceObject);
                // The error code from saveDeviceId is not used. The method returns true whenever
                // parsing succeeded, even if encryption failed and the stored data was blanked.
                DeviceIDSafeStore2.saveDeviceId(root.toString());
                return true;
            } catch (JSONException e) {
                MLog.error("store", e.toString());
                return false;
            }
        }

        /**
         * 从内存中获取appName对应、key对应的缓存值
         *
         * @param appName
         * @param key
         * @return 缓存值，未找到时返回空串
         */
        public static String getStoreValue(String appName, String key) {
            // A blank key is only logged; the lookup still runs.
            if (StringTool.isBlank(key)) {
                MLog.error("store", "appName " + appName + " key " + key + " is null");
            }
            appName = getAppNameOrMaster(appName);
            if (isCommonKey(key)) {
                appName = "COMMON_APPNAME";
            }
            // 从内存中读
            String valueFromCache = GlobalCache.get(appName, key);
            // Reads memory only, so a value is found only after preloadCache, saveResponse or an
            // update method has put it there. Blank and missing values both come back as an empty
            // string, never null.
            if (StringTool.isBlank(valueFromCache)) {
                MLog.error("store", "appName " + appName + " key " + key + " cache and store not found");
                valueFromCache = "";
            }
            return valueFromCache;
        }

        /**
         * 设置缓存信息
         *
         * @param appName
         * @param key
         * @param value
         * @return 保存是否成功
         */
        public static boolean setStoreValue(String appName, String key, String value) {
            if (StringTool.isBlank(key)) {
                MLog.error("store", "appName " + appName + " key " + key + " is null");
            }
            appName = getAppNameOrMaster(appName);
            if (isCommonKey(key)) {
                appName = "COMMON_APPNAME";
            }
            String valueFromCache = GlobalCache.get(appName, key);
            // A cached value equal to the new one skips the encrypt-and-write round trip; a null
            // value never matches, so it goes on to putStoreValue.
            if (valueFromCache != null && valueFromCache.equals(value)) {
                return true;
            }
            // The file is written first and the cache only after that succeeds, so a failed write
            // leaves both at their old values. With the store switch off, putStoreValue reports
            // success, so only the cache changes.
            if (DeviceIDSafeStore2.putStoreValue(appName, key, value)) {
                return GlobalCache.put(appName, key, value);
            }
            MLog.error("store",
                    "appName " + appName + " key " + key + " set store failed");
            return false;
        }

        /**
         * These keys are shared by all apps. Every read and write here sends them to
         * COMMON_APPNAME, and saveResponse also copies them there.
         */
        private static boolean isCommonKey(String key) {
            return StringTool.isNotBlank(key)
                    && (key.equals("AC4")
                    || key.equals("umidToken")
                    || key.equals("umidTokenT")
                    || key.equals("apse_degrade")
                    || key.equals("edge_degrade"));
        }

        /**
         * Blank names map to the same default app that DeviceIDSafeStore2 uses.
         */
        private static String getAppNameOrMaster(String appName) {
            if (StringTool.isBlank(appName)) {
                return "alipayMaster";
            }
            return appName;
        }
}
