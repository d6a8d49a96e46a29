/*
 * Builds the DeviceDataRequestModel used for the device-data request and leaves it in the params
 * map under "rpc_quest". The process method first fills header fields (os, apdid, token, umid
 * token, last time, version, dynamic key). It takes them either from DeviceIDSafeStoreCache, keyed
 * by appName, or from the separate token, settings and apdid stores, depending on the safe-store
 * switch. After that it attaches either a DynamicModel passed in under "dyna_swi" or a freshly
 * collected device-info map.
 */
package com.alipay.apmobilesecuritysdk.apdid.gen;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.apdid.dynamic.DynamicModel;
import com.alipay.apmobilesecuritysdk.apdid.model.DeviceInfoManager;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApdidStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApdidStorageModel;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApdidStorageModelV4;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApdidStorageV4;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApseKeyStore;
import com.alipay.apmobilesecuritysdk.apdid.storage.SettingsStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.TokenStorage;
import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataRequestModel;
import com.alipay.apmobilesecuritysdk.globalsecstore.storage.DeviceIDSafeStoreCache;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.external.UmidSdkWrapper;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 所有设备参数数据处理类
 *
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class ApdidRequestDataProcessor implements ApdidProcessor {

    /**
     * Non-safe-store header source: the token comes from TokenStorage for the app name, the
     * dynamic key from SettingsStorage, and the apdid and last time from the V4 store, falling
     * back to the older store.
     */
    private static void initRequestHeaders(Context context, DeviceDataRequestModel requestModel, Map<String, Object> params) {
        String umidToken = "";
        JSONObject umidswitch = GlobalConfig.getSwitchJson("edge_blueshield_umid_switch", "{}");
        // The umid token is fetched only when the switch lacks "upload" or that value is not 1.
        // With the default "{}" the key is absent, so the token is fetched. An upload value of 1
        // leaves umidToken as "".
        if (umidswitch == null || !umidswitch.containsKey("upload") || 1 != umidswitch.getIntValue("upload")) {
            umidToken = UmidSdkWrapper.getUmidToken(context);
            Mdap.logUtdid(umidToken);
        }
        String version = MapTool.getString(params, "rpcVersion", "");
        String token = TokenStorage.getToken(context,MapTool.getString(params, "appName", ""));
        String dynamicKey = SettingsStorage.getDynamicKey(context);
        ApdidStorageModelV4 apdidStorageV4 = ApdidStorageV4.getModel(context);
        String apdid = "";
        String lastTime = "";
        if (apdidStorageV4 != null) {
            apdid = apdidStorageV4.getApdid();
            lastTime = apdidStorageV4.getLastTime();
        }
        //V4存储中没有apdid时回退到旧存储
        if (StringTool.isEmpty(apdid)) {
            // lastTime is replaced only together with apdid, so both come from the same store. If
            // the older model is null, the V4 lastTime stays.
            ApdidStorageModel apdidStorageModel = ApdidStorage.getModel(context);
            if (apdidStorageModel != null) {
                apdid = apdidStorageModel.getApdid();
                lastTime = apdidStorageModel.getLastTime();
            }
        }

        requestModel.setOs("android");
        requestModel.setApdid(apdid);
        requestModel.setToken(token);
        requestModel.setUmidToken(umidToken);
        requestModel.setLastTime(lastTime);
        requestModel.setVersion(version);
        requestModel.setDynamicKey(dynamicKey);

        MLog.debug("apdid", " initializeRequestHeaders os android apdid " + apdid + " umidToken " + umidToken
                + " lasttime " + lastTime + " version " + version);
    }

    /**
     * Safe-store header source: every field is read from DeviceIDSafeStoreCache under the app
     * name, and the current umid token is written back into that cache.
     */
    private static void initRequestHeadersSafeStore(Context context, DeviceDataRequestModel requestModel,Map<String, Object> params) {
        String version=MapTool.getString(params, "rpcVersion", "");
        String  appName=MapTool.getString(params, "appName", "");
        String umidToken = "";
        JSONObject umidswitch = GlobalConfig.getSwitchJson("edge_blueshield_umid_switch", "{}");
        if (umidswitch == null || !umidswitch.containsKey("upload") || 1 != umidswitch.getIntValue("upload")) {
            umidToken = UmidSdkWrapper.getUmidToken(context);
            Mdap.logUtdid(umidToken);
            String storeUmidToken=DeviceIDSafeStoreCache.getStoreValue(appName, "umidToken");
            // The cache is written only when the fetched umid token differs from the stored one,
            // which avoids a redundant store write on each request.
            if(!storeUmidToken.equals(umidToken)){
                DeviceIDSafeStoreCache.setStoreValue(appName, "umidToken", umidToken);
            }
        }
        // The cache keys "apdidToken", "dynamickey", "apdid" and "currentTime" fill the token,
        // dynamic key, apdid and last time fields respectively.
        String token=DeviceIDSafeStoreCache.getStoreValue(appName,"apdidToken");
        String dynamicKey=DeviceIDSafeStoreCache.getStoreValue(appName,"dynamickey");
        String apdid=DeviceIDSafeStoreCache.getStoreValue(appName,"apdid");
        String lastTime=DeviceIDSafeStoreCache.getStoreValue(appName,"currentTime");
        requestModel.setOs("android");
        requestModel.setApdid(apdid);
        requestModel.setToken(token);
        requestModel.setUmidToken(umidToken);
        requestModel.setLastTime(lastTime);
        requestModel.setVersion(version);
        requestModel.setDynamicKey(dynamicKey);
        MLog.debug("apdid", " initializeRequestHeadersSafeStore os android apdid " + apdid + " umidToken " + umidToken
                + " lasttime " + lastTime + " version " + version);
    }

    @Override
    public boolean process(Context context, Map<String, Object> params) {
        long startTime = System.currentTimeMillis();
        DeviceDataRequestModel requestModel = new DeviceDataRequestModel();
        // Runs before the header fields are read on either path.
        ApseKeyStore.init(context);
        // Any non-zero switch value selects the safe-store path; only 0 uses the separate stores.
        if (Constants.getSafeStoreSwitch()!=0) {
            initRequestHeadersSafeStore(context, requestModel, params);
            MLog.logCost("apdid", "initialize with safeStore request headers successfully", startTime);
        } else {
            initRequestHeaders(context, requestModel, params);
            MLog.logCost("apdid", "initialize request headers successfully", startTime);
        }

        //如果传入了动态加密字段，则先采用传入的
        if (params.containsKey("dyna_swi")) {
            // A supplied model is used as is and no device info is collected, so the data map is
            // not set on this path. The entry must be a DynamicModel, or the cast throws
            // ClassCastException.
            requestModel.setDynamicModel((DynamicModel) params.get("dyna_swi"));
        } else {
            requestModel.setDataMap(DeviceInfoManager.getInstance().getDynamicInfo(context, params));
            MLog.logCost("apdid", "set request model datamap successfully", startTime);
        }
        // The finished model is put into the shared params map. This processor always returns
        // true, whereas the finalize processor returns false.
        params.put("rpc_quest", requestModel);
        MLog.logCost("apdid", "apdid request data processor end", startTime);
        return true;
    }
}
