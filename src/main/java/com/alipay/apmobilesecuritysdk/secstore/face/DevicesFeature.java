/*
 * Produces the device-feature string by passing a cached IMEI and the app's shared_prefs directory
 * to the native secure-store bridge. Both inputs are kept in static fields once resolved, and the
 * method is synchronized so only one caller at a time fills those caches. When a global switch is
 * 1, the returned string is also test-decoded to emit telemetry events: Base64 decode, drop the
 * first byte, native decrypt, then JSON parse. That check never changes what is returned.
 */
package com.alipay.apmobilesecuritysdk.secstore.face;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.storage.DeviceInfoStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.DeviceInfoStorageModel;
import com.alipay.apmobilesecuritysdk.secencrypt.bridge.SecEncryptNativeBridge;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.tool.collector.DeviceInfo;
import com.alipay.apmobilesecuritysdk.tool.config.APOneKeyStopManager;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.encode.Base64Encode;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
public class DevicesFeature {
    private static final String TAG = "DevicesFeature";

    /**
     * Cached IMEI. It comes from the live collector first, then from the value saved by
     * DeviceInfoStorage, and otherwise is set to the empty string.
     */
    private static String imei = null;
    /**
     * Cached shared_prefs directory, built from the parent of the app's files directory.
     */
    private static String path = null;

    public static synchronized String getLocalDevicesFeature(final Context ctx) {
        // The store module's stop switch makes this return null before any device or native
        // access.
        if (APOneKeyStopManager.isStopped("store")) {
            return null;
        }

        if (ctx == null) {
            MLog.logError(TAG, "ctx is null");
            Mdap.logEvent("ctx_is_null");
            return null;
        }

        if (StringTool.isBlank(imei)) {
            // The native call below still runs when every source gives nothing and imei ends up as
            // the empty string.
            imei = DeviceInfo.getInstance().getImei(ctx);

            if (StringTool.isBlank(imei)) {
                DeviceInfoStorageModel deviceInfoStorageModel = DeviceInfoStorage.load(ctx);
                if (deviceInfoStorageModel == null || StringTool.isBlank(deviceInfoStorageModel.getImei())) {
                    imei = "";
                } else {
                    imei = deviceInfoStorageModel.getImei();
                }
            }
        }

        if (StringTool.isBlank(path)) {
            // For example, a files directory of /data/data/pkg/files gives
            // /data/data/pkg/shared_prefs.
            path = ctx.getFilesDir().getParent() + File.separator + "shared_prefs";
            if (StringTool.isBlank(path)) {
                MLog.logError(TAG, "path is null");
                Mdap.logEvent("path_is_null");
                return null;
            }
        }

        try {
            MLog.logDebug(TAG, "imei:" + imei);
            MLog.logDebug(TAG, "path:" + path);
            String r = SecStoreNativeBridge.getLocalDevicesFeature(path, imei);
            MLog.logDebug(TAG, "r:" + r);
            //校验一下设备特征能否解码，但是不改变当前的任何的行为，这里只判断解码后的JSON不为空，其他case不处理。
            if (1 == GlobalConfig.getSwitchInt("edge_devices_feature_switch", 0)) {
                // Diagnostic only: every outcome is reported as an Mdap event, and any throwable
                // is caught here, so the check cannot affect the returned value.
                try {
                    if (!StringTool.isBlank(r)){
                        byte[] decode = Base64Encode.decode(r);
                        // The first decoded byte is skipped before decryption. A zero-length
                        // decode makes this array size negative, which is caught below and logged
                        // as r_decode_error.
                        byte[] realEncode = new byte[decode.length - 1];
                        System.arraycopy(decode, 1, realEncode, 0, decode.length - 1);
                        byte[] deviceFeatureBytes = SecEncryptNativeBridge.decryptByte(realEncode);
                        if (deviceFeatureBytes != null && deviceFeatureBytes.length > 0) {
                            try {
                                final JSONObject deviceFeatureJson = new JSONObject(new String(deviceFeatureBytes));
                                if (deviceFeatureJson.length() == 0){
                                    Mdap.logEvent("r_json_size_error");
                                }
                            } catch (Exception e) {
                                MLog.logException("Test", "json decode failed: ", e);
                                Mdap.logEvent("r_json_error");
                            }
                        } else {
                            Mdap.logEvent("r_decrypt_error");
                        }
                    } else {
                        Mdap.logEvent("r_is_blank");
                    }
                } catch (Throwable t) {
                    MLog.logException("Test", "feature decode failed: ", t);
                    Mdap.logEvent("r_decode_error");
                }
            }

            // r is returned unchanged, whatever the diagnostic check found.
            return r;
        } catch (Throwable e) {
            MLog.logError(TAG, e.getMessage());
            Mdap.logEvent("native_ex");
            return null;
        }
    }
}
