/*
 * Keeps the device-id data as a single encrypted string in local preference storage, under the
 * deviceLocal file and the deviceId key. The data is one JSON object that holds a string map for
 * each app name. putStoreValue reads the whole document through getDeviceIdStore, which decrypts
 * it in loadDeviceId, changes one entry, and writes the whole document back through saveDeviceId,
 * which encrypts it. A global switch from Constants turns reading and writing off: reads then
 * return an empty string and writes report success without storing anything. Any non-zero
 * encryption or decryption error code is logged and turns the value into an empty string.
 */
package com.alipay.apmobilesecuritysdk.globalsecstore.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.secstore.face.SecEncryptResult;
import com.alipay.apmobilesecuritysdk.secstore.face.SecStore;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.store.cache.GlobalCache;
import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;

import org.json.JSONObject;

/**
 * 设备id安全存储
 *
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class DeviceIDSafeStore2 {

    // 加密并保存设备指纹存储数据
    public static int saveDeviceId(String json) {
        MLog.info("store", "setStoreAll");

        // Blank input writes nothing. The return value is the encryption error code, 0 on success.
        int errCode = 0;
        if (StringTool.isNotBlank(json)) {
            // Encrypts under the deviceId label, which loadDeviceId must also use when it
            // decrypts.
            SecEncryptResult encryptResult = SecStore.safeEncryptLocal(json, "deviceId");
            errCode = encryptResult.errCode;
            if (encryptResult.errCodeDetail != 0) {
                // Only non-zero details are reported, with both codes in the event name; for
                // example, errCode 10002 with detail 3 reports setCpCheck2.0_10002_3.
                Mdap.reportEvent("setCpCheck2.0_" + encryptResult.errCode + "_" + encryptResult.errCodeDetail);
            }
            // 0 表示成功，其余为安全存储错误码
            switch (encryptResult.errCode) {
                case 0: {
                    json = encryptResult.value;
                    break;
                }
                // The failure codes differ only in their log message. Each of them, and the
                // default case, replaces the data with an empty string.
                case 10005: {
                    MLog.error("store", "设备指纹安全存储 降级");
                    json = "";
                    break;
                }
                case 10002: {
                    MLog.error("store", "设备指纹安全存储 被拷贝");
                    json = "";
                    break;
                }
                case 10003: {
                    MLog.error("store", "设备指纹安全存储 读取异常");
                    json = "";
                    break;
                }
                default: {
                    MLog.error("store", "设备指纹安全存储 未知异常");
                    json = "";
                    break;
                }
            }

            // This also runs after a failure, so a failed encryption overwrites whatever was
            // stored before with an empty string instead of keeping the old entry.
            SharePreferenceStorage.putString(CommonService.getInstance().getContext(), "deviceLocal", "deviceId", json);

        }
        return errCode;
    }

    /**
     * 删除本地保存的设备指纹存储数据
     *
     */
    public static void clearDeviceId() {
        // Removes only the persisted entry; DeviceIDSafeStoreCache.clearStore removes the cached
        // values separately.
        SharePreferenceStorage.remove(CommonService.getInstance().getContext(), "deviceLocal", "deviceId");
    }

    /**
     * 从文件中获取设备指纹存储数据
     *
     *
     */
    private static String loadDeviceId() {

        MLog.info("store", "get store all base");
        String result = "";
        Context applicationContext = CommonService.getInstance().getContext();
        // A missing entry reads back as an empty string and takes the else branch below.
        result = SharePreferenceStorage.getString(applicationContext, "deviceLocal", "deviceId", "");
        MLog.verbose("store", "get store all origin data: " + result);

        if (StringTool.isNotBlank(result)) {
            SecEncryptResult decryptResult = SecStore.safeDecryptLocal(result, "deviceId");
            // 记录环境标志
            if (StringTool.isBlank(GlobalCache.get("COMMON_APPNAME", "cpflag"))) {
                GlobalCache.put("COMMON_APPNAME", "cpflag", "" + decryptResult.errCodeDetail);
            }
            if (decryptResult.errCodeDetail != 0) {
                Mdap.reportEvent("getCpCheck2.0_" + decryptResult.errCode + "_" + decryptResult.errCodeDetail);
            }
            // 0 表示成功，其余为安全存储错误码
            switch (decryptResult.errCode) {
                case 0: {
                    result = decryptResult.value;
                    break;
                }
                case 10005: {
                    MLog.error("store", "设备指纹安全存储 降级");
                    result = "";
                    break;
                }
                case 10002: {
                    MLog.error("store", "设备指纹安全存储 被拷贝");
                    result = "";
                    break;
                }
                case 10003: {
                    MLog.error("store", "设备指纹安全存储 读取异常");
                    result = "";
                    break;
                }
                default: {
                    MLog.error("store", "设备指纹安全存储 未知异常");
                    result = "";
                    break;
                }
            }
        } else {
            result = "";
            if (StringTool.isBlank(GlobalCache.get("COMMON_APPNAME", "cpflag"))) {
                // Records a fixed marker meaning nothing was stored, again only if no earlier load
                // has already set the flag.
                GlobalCache.put("COMMON_APPNAME", "cpflag", "-15023");
            }
        }
        return result;
    }

    /**
     * app名缺省值
     *
     * @param appName
     * @return appName is blank ? "alipayMaster" : appName
     */
    private static String getStoreAppName(String appName) {
        // This is the same default as getAppNameOrMaster in DeviceIDSafeStoreCache, so both
        // classes put blank app names under one node.
        if (StringTool.isBlank(appName)) {
            return "alipayMaster";
        }
        return appName;
    }

    /**
     * 获取解密后的设备指纹存储数据，存储开关关闭时返回空串
     *
     *
     */
    public static String getDeviceIdStore() {
        if (Constants.getDeviceIdLocalStoreSwitch() == 0)
        {
            MLog.info("store", "getDeviceidLocalStoreSwitch if off");
            return "";
        }
        return loadDeviceId();
    }

    /**
     *
     * @param appName app名称
     * @param key key名称
     * @param value 数值
     * @return 是否成功
     */
    public static boolean putStoreValue(String appName, String key, String value) {
        // With the switch off nothing is written but success is reported, so callers such as
        // setStoreValue still update their cache.
        if (Constants.getDeviceIdLocalStoreSwitch() == 0)
        {
            return true;
        }
        appName = getStoreAppName(appName);

        try {
            // Reads, changes and rewrites the whole document. If decryption fails, this reads as
            // empty and the rewrite keeps only the new entry, dropping the unreadable data.
            String deviceIdJson = DeviceIDSafeStore2.getDeviceIdStore();
            JSONObject root = null;
            if (StringTool.isNotBlank(deviceIdJson)) {
                // Malformed stored JSON throws here and is caught below, which returns false
                // without writing.
                root = new JSONObject(deviceIdJson);
            } else {
                root = new JSONObject();
            }
            JSONObject apdidObject = null;
            // getJSONObject throws if the app's entry is not an object, which also ends in false.
            if (root.has(appName)) {
                apdidObject = root.getJSONObject(appName);
            } else {
                apdidObject = new JSONObject();
            }
            apdidObject.put(key, value);
            root.put(appName, apdidObject);
            // An encryption failure inside saveDeviceId blanks the stored data and returns false.
            return saveDeviceId(root.toString()) == 0;
        } catch (Throwable e) {
            MLog.error("store", "setStore exception " + e.toString());
            return false;
        }
    }
}
