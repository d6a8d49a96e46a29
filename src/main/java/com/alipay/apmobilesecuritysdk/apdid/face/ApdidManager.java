/*
 * Assembles the device identifiers (apdid, apdidToken, umidToken, clientKey) from an older
 * settings-based store and a newer safe store, and drives apdid generation. The two read paths
 * differ: getTokenWrapFromStorage reads TokenStorage and SettingsStorage, while
 * getTokenWrapFromCache reads DeviceIDSafeStoreCache, and both take the umid value from
 * resolveUmidToken. Several getters read the safe store first and, when it is blank, fetch the
 * value from the older source and write it back, so later reads hit the safe store. generateApdid
 * runs a fixed chain of processors that share one parameter map, then post-processes the
 * "ext_resp_data" entry and reads "resultcode" from the same map.
 */
package com.alipay.apmobilesecuritysdk.apdid.face;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.apdid.dynamic.DynamicProcess;
import com.alipay.apmobilesecuritysdk.apdid.gen.ApdidFinalizeProcessor;
import com.alipay.apmobilesecuritysdk.apdid.gen.ApdidInitializeProcessor;
import com.alipay.apmobilesecuritysdk.apdid.gen.ApdidProcessor;
import com.alipay.apmobilesecuritysdk.apdid.gen.ApdidRequestDataProcessor;
import com.alipay.apmobilesecuritysdk.apdid.gen.ApdidRequestServerProcessor;
import com.alipay.apmobilesecuritysdk.apdid.gen.ApdidValidCheckProcessor;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApdidStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApdidStorageV4;
import com.alipay.apmobilesecuritysdk.apdid.storage.OpenApdidTokenStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.SettingsStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.TokenStorage;
import com.alipay.apmobilesecuritysdk.globalsecstore.storage.DeviceIDSafeStoreCache;
import com.alipay.apmobilesecuritysdk.secencrypt.bridge.SecEncryptNativeBridge;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.config.OnlineHostConfig;
import com.alipay.apmobilesecuritysdk.tool.external.UmidSdkWrapper;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.face.DeviceColorManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class ApdidManager {
    /**
     * Volatile so that the double-checked locking in getInstance cannot publish a partly built
     * instance to another thread.
     */
    private static volatile ApdidManager instance;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static ApdidManager getInstance() {
        if (instance == null) {
            synchronized (ApdidManager.class) {
                if (instance == null) {
                    instance = new ApdidManager();
                }
            }
        }
        return instance;
    }

    private ApdidManager() {
    }

    /**
     * Any read failure is logged and the remaining fields stay null, so the returned wrap can be
     * partly filled but is never null itself.
     */
    public TokenWrap getTokenWrapFromStorage() {
        String clientKey = null;
        String apdid = null;
        String apdidToken = null;
        String umidToken = null;
        Context context = CommonService.getInstance().getContext();
        try {
            apdidToken = TokenStorage.getApdidToken(context, "");
            clientKey = SettingsStorage.getClientKey(context);
            apdid = TokenStorage.getApdid(context);
            umidToken = resolveUmidToken(context);
        } catch (Throwable e) {
            MLog.logException("apdid", e);
        }
        // Only when the "DegradeTokenIdSwitch" switch equals "1" and no stored apdidToken was
        // found is a degrade token put in its place, and that token is empty for any other app
        // package.
        String switchValue = GlobalConfig.getSwitch("DegradeTokenIdSwitch");
        if ("1".equals(switchValue) && StringTool.isBlank(apdidToken)) {
            apdidToken = getDegradeToken(context, "");
        }
        String resultStr = String.format("apdid:%s, apdidToken:%s, umidToken:%s, clientKey:%s", apdid, apdidToken, umidToken, clientKey);
        TokenWrap tokenWrap = new TokenWrap(apdidToken, clientKey, apdid, umidToken);
        // Only logs whether all four fields are present; a missing field does not change what is
        // returned.
        if (StringTool.isBlank(tokenWrap.getApdid()) || StringTool.isBlank(tokenWrap.getApdidToken())
                || StringTool.isBlank(tokenWrap.getUmidToken()) || StringTool.isBlank(tokenWrap.getClientKey())) {
            MLog.logInfo("apdid", "getTokenWrapFromStorage   resultStr " + resultStr + " 老逻辑（TokenStorage）获取字段不全");
        } else {
            MLog.logInfo("apdid", "getTokenWrapFromStorage   resultStr " + resultStr + " 老逻辑（TokenStorage）获取字段齐全");
        }
        return tokenWrap;

    }

    /**
     * 获取缓存中的token值(DeviceIDSafeStoreCache)
     */
    public TokenWrap getTokenWrapFromCache() {
        String apdidToken = null;
        String clientKey = null;
        String apdid = null;
        String umidToken = null;
        Context context = CommonService.getInstance().getContext();
        // When the safe-store load status is 0 the store is not touched at all and every field of
        // the returned wrap is null.
        int loaded = Constants.getLoadSafeStoreStatus();
        if (loaded != 0) {
            try {
                //执行preloadCache
                DeviceIDSafeStoreCache.preloadCache();
                apdid = DeviceIDSafeStoreCache.getStoreValue("", "apdid");
                apdidToken = DeviceIDSafeStoreCache.getStoreValue("", "apdidToken");
                //获取clientkey
                clientKey = DeviceIDSafeStoreCache.getStoreValue("", "AC4");
                umidToken = resolveUmidToken(context);
                //如果安全存储里不存在ClientKey，从settings里取一下，不为空时存到安全存储中
                if (StringTool.isBlank(clientKey)) {
                    String clientKeySetting = SettingsStorage.getClientKey(context);
                    clientKey = clientKeySetting;
                    if (StringTool.isNotBlank(clientKeySetting)) {
                        DeviceIDSafeStoreCache.setStoreValue("", "AC4", clientKey);
                    }
                }

                //进行取值结果的记录
                String resultStr = String.format("apdid:%s, apdidToken:%s, umidToken:%s, clientKey:%s ", apdid, apdidToken, umidToken, clientKey);
                // Incomplete results are only logged; unlike the storage path, nothing is logged
                // when all fields are present.
                if (StringTool.isBlank(apdid) || StringTool.isBlank(apdidToken) ||
                        StringTool.isBlank(umidToken) || StringTool.isBlank(clientKey)) {
                    MLog.logInfo("apdid", "getTokenWrapFromCache result: " + resultStr + " 新逻辑（DeviceIDSafeStoreCache）获取字段不全");
                }
            } catch (Throwable e) {
                MLog.logError("apdid", "getTokenResult safeStore", e);
            }
        }
        return new TokenWrap(apdidToken, clientKey, apdid, umidToken);
    }

    /**
     * 清空所有token对应的storage
     */
    public void clearTokenStorage() {
        Context context = CommonService.getInstance().getContext();
        ApdidStorage.clear(context);
        ApdidStorageV4.clear(context);
        OpenApdidTokenStorage.clear(context);
        TokenStorage.clear();
        DeviceIDSafeStoreCache.clearStore();
    }

    /**
     * 如果网关变了，把Token存储清空
     */
    public void refreshTokensOnGatewayChange() {
        Context context = CommonService.getInstance().getContext();
        String lastGW = SettingsStorage.getLastGateway(context);
        String newGW = OnlineHostConfig.getInstance().getHost();
        MLog.logInfo("apdid", "init token last gateway = " + lastGW);
        MLog.logInfo("apdid", "init token new  gateway = " + newGW);
        // A blank last gateway is treated as a first run: nothing is cleared, for example when
        // lastGW is empty and newGW is set, only the new gateway is recorded below.
        if (StringTool.isNotBlank(lastGW) && !(StringTool.isEqual(lastGW, newGW))) {
            clearTokenStorage();
        }

        // The gateway is written only when it differs, which avoids a redundant write on every
        // start with an unchanged host.
        if (!(StringTool.isEqual(lastGW, newGW))) {
            SettingsStorage.setLastGateway(context, newGW);
        }
    }


    /**
     * Always reads the temporary umid value ("umidTokenT"), with none of the switch or call-stack
     * rules that resolveUmidToken applies.
     */
    public String getUmidToken() {
        Context context = CommonService.getInstance().getContext();
        //先从新逻辑（安全存储）中取
        String tokenStorage = DeviceIDSafeStoreCache.getStoreValue("", "umidTokenT");
        //如果安全存储获取不到，就走老逻辑获取
        if (StringTool.isBlank(tokenStorage)) {
            String umidResult = UmidSdkWrapper.getUmidTokenTemp(context);
            //如果老逻辑拿到，就放在新逻辑中
            if (StringTool.isNotBlank(umidResult)) {
                tokenStorage = umidResult;
                DeviceIDSafeStoreCache.setStoreValue("", "umidTokenT", tokenStorage);
            }
        }
        return tokenStorage;
    }

    /**
     * Returns the stored degrade token for the workspace, or builds and stores a new one; a
     * failure while building is logged and leaves the empty string.
     */
    public String getDegradeToken(Context context, String workspaceId) {
        // Any app package other than this one gets an empty token and nothing is read or stored.
        if (!"hk.alipay.wallet".equals(context.getPackageName())) {
            return "";
        }
        String degradeToken = "";
        try {
            degradeToken = DeviceIDSafeStoreCache.getStoreValue(workspaceId, "degradeToken");
            if (StringTool.isBlank(degradeToken)) {
                long currentTime = System.currentTimeMillis() / 1000;
                // The 31-byte input to the native call is the two version bytes followed by the
                // first 29 characters of a random UUID string.
                byte[] encryptTarget = new byte[31];
                byte[] version = new byte[]{3, 0};
                byte[] shareKey = UUID.randomUUID().toString().substring(0, 29).getBytes();
                System.arraycopy(version, 0, encryptTarget, 0, 2);
                System.arraycopy(shareKey, 0, encryptTarget, 2, 29);
                // The 42-byte layout is: 1 marker byte, 2 version bytes, 32 bytes of the native
                // result, 6 time bytes and 1 closing marker byte, so 1 + 2 + 32 + 6 + 1 = 42.
                byte[] encrypted = new byte[42];
                // The native result must hold at least 32 bytes; if it is shorter, the array copy
                // below throws and the catch leaves the token empty.
                byte[] hashCode = SecEncryptNativeBridge.encryptByte(encryptTarget);
                byte[] magic = new byte[]{1};
                // The time is in seconds, and because the buffer is little-endian, copying its
                // first 6 bytes keeps the low-order 48 bits of the value.
                byte[] createTime = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(currentTime).array();
                byte[] magic2 = new byte[]{2};
                System.arraycopy(magic, 0, encrypted, 0, 1);
                System.arraycopy(version, 0, encrypted, 1, 2);
                System.arraycopy(hashCode, 0, encrypted, 3, 32);
                System.arraycopy(createTime, 0, encrypted, 35, 6);
                System.arraycopy(magic2, 0, encrypted, 41, 1);
                // Because 42 is a multiple of 3, the encoding has no padding and is 56 characters
                // long, which the log lines below report.
                degradeToken = new String(Base64.encode(encrypted, 10));
                DeviceIDSafeStoreCache.setStoreValue(workspaceId, "degradeToken", degradeToken);
                MLog.logInfo("apdid", "create degrade token:" + degradeToken + ", length:" + degradeToken.length());
            }
        } catch (Throwable e) {
            MLog.logException("apdid", e);
        }
        MLog.logInfo("apdid", "finally degrade token:" + degradeToken + ", length:" + degradeToken.length());
        return degradeToken;
    }

    /**
     * The listener is held by the request-server processor, so it takes effect for every later
     * generateApdid run, whichever instance set it.
     */
    public void setDeviceIdChangedListener(DeviceIdChangedListener listener) {
        ApdidRequestServerProcessor.setDeviceIdChangedListener(listener);
    }

    /**
     * Returns the "resultcode" the processors put in the map; 4 is returned when any step throws,
     * including when no step set a result code and the unboxing of null fails.
     */
    public int generateApdid(Context paramContext, Map<String, Object> paramMap) {
        try {
            MLog.logInfo("apdid", "start generate apdid ");
            long start = System.currentTimeMillis();

            // The safe-store cache is loaded before any processor runs, so processors that read it
            // see stored values.
            int loaded = Constants.getLoadSafeStoreStatus();
            if (loaded != 0) {
                DeviceIDSafeStoreCache.preloadCache();
            }

            CommonService.getInstance().runHook();

            // The order matters because each processor works on the map left by the ones before
            // it: initialize, validity check, request data, then the server request.
            List<ApdidProcessor> processors = new ArrayList<ApdidProcessor>();
            processors.add(new ApdidInitializeProcessor());
            processors.add(new ApdidValidCheckProcessor());
            processors.add(new ApdidRequestDataProcessor());
            processors.add(new ApdidRequestServerProcessor());
            for (ApdidProcessor proc : processors) {
                //执行钩子
                CommonService.getInstance().runHook();
                // A processor returning false ends the chain early, but the dynamic step, the
                // colour update and the finalize step below still run.
                if (!proc.process(paramContext, paramMap)) {
                    break;
                }
            }

            //call DynamicProcess
            new DynamicProcess().process(paramContext, MapTool.get(paramMap, "ext_resp_data"));
            CommonService.getInstance().runHook();
            // Both the dynamic step and this colour update read the server's extra response data
            // from the map under "ext_resp_data".
            DeviceColorManager.update("static", MapTool.get(paramMap, "ext_resp_data"));
            CommonService.getInstance().runHook();
            //调用最后一个
            new ApdidFinalizeProcessor().process(paramContext, paramMap);
            CommonService.getInstance().runHook();
            MLog.logElapsed("apdid", "generate apdid finish ", start);
            return (Integer) paramMap.get("resultcode");
        } catch (Exception e) {
            MLog.logException("apdid", e);
        }
        return 4;
    }

    /**
     * 根据调用栈中的类名决定返回umidTokenT还是umidToken
     *
     * @see UmidSdkWrapper
     */
    private String resolveUmidToken(Context context) {
        // Without a "replace" key the persistent umidToken is used; with "replace" equal to 1 the
        // temporary token may be used instead, depending on the call stack.
        JSONObject umidSwitch = GlobalConfig.getSwitchJson("edge_blueshield_umid_switch", "{}");
        if (umidSwitch == null || !umidSwitch.containsKey("replace")) {
            String umidToken = DeviceIDSafeStoreCache.getStoreValue("", "umidToken");
            if (StringTool.isBlank(umidToken)) {
                //取老逻辑值
                String umidResult = UmidSdkWrapper.getUmidToken(context);
                if (StringTool.isNotBlank(umidResult)) {
                    //把老逻辑值放新逻辑里
                    DeviceIDSafeStoreCache.setStoreValue("", "umidToken", umidResult);
                    umidToken = umidResult;
                }
            }
            Mdap.logUtdid(umidToken);
            return umidToken;
        }

        // Any "replace" value other than 1 keeps keepTemp true and falls through to the persistent
        // umidToken at the end.
        int replace = umidSwitch.getIntValue("replace");
        boolean keepTemp = true;
        // If the temporary token is also blank here, the code falls through to the persistent
        // token even though keepTemp is false.
        if (1 == replace) {
            keepTemp = false;
            String umidTokenT = DeviceIDSafeStoreCache.getStoreValue("", "umidTokenT");
            if (StringTool.isBlank(umidTokenT)) {
                //取老逻辑值
                String umidResult = UmidSdkWrapper.getUmidTokenTemp(context);
                if (StringTool.isNotBlank(umidResult)) {
                    //把老逻辑值放新逻辑里
                    DeviceIDSafeStoreCache.setStoreValue("", "umidTokenT", umidResult);
                    umidTokenT = umidResult;
                }
            }

            if (!StringTool.isBlank(umidTokenT)) {
                // The "keep" object maps call-stack indexes to lists of class-name substrings;
                // without it, keepTemp stays false and the temporary token is returned.
                JSONObject keep = umidSwitch.getJSONObject("keep");
                if (keep != null) {
                    Set<String> stackArrIndexes = keep.keySet(); // like ["0", "1", "2"]
                    StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
                    for (String stackArrIndexStr : stackArrIndexes) {
                        // A key that is not numeric throws NumberFormatException out of this
                        // method, and callers that wrap the call in a catch lose the umid value.
                        int stackArrIndex = Integer.parseInt(stackArrIndexStr);
                        // Indexes outside the current stack are skipped; for example
                        // {"keep":{"3":["com.example"]}} matches when the class at stack position
                        // 3 contains "com.example", and the persistent token is then used.
                        if (stackArrIndex < 0 || stackArrIndex >= stackTraces.length) {
                            continue;
                        }
                        JSONArray keepClzPreJson = keep.getJSONArray(stackArrIndexStr);
                        StackTraceElement stackTrace = stackTraces[stackArrIndex];
                        for (int i = 0; i < keepClzPreJson.size(); i++) {
                            // 找到相同前缀标记
                            String pre = (String) keepClzPreJson.get(i);
                            if (stackTrace.getClassName().contains(pre)) {
                                keepTemp = true;
                                break;
                            }
                        }
                        if (keepTemp) {
                            break;
                        }
                    }
                }
                // Reached only when "replace" is 1, a temporary token exists and no listed stack
                // frame matched.
                if (!keepTemp) {
                    Mdap.logUtdid(umidTokenT);
                    return umidTokenT;
                }
            }
        }

        // Shared fallback: read the persistent token from the safe store and copy it in from the
        // older source when it is blank.
        String umidToken = DeviceIDSafeStoreCache.getStoreValue("", "umidToken");
        if (StringTool.isBlank(umidToken)) {
            //取老逻辑值
            String umidResult = UmidSdkWrapper.getUmidToken(context);
            if (StringTool.isNotBlank(umidResult)) {
                //把老逻辑值放新逻辑里
                DeviceIDSafeStoreCache.setStoreValue("", "umidToken", umidResult);
                umidToken = umidResult;
            }
        }
        Mdap.logUtdid(umidToken);
        return umidToken;
    }

}
