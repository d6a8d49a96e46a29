/*
 * Routes edge requests by their appId or ua string, and marks the returned FlavorConsumeResult as
 * consumed only when a branch recognizes the identifier. Transfer data is cached with a one-minute
 * expiry under edgeCache/edgeUserCardIndex. While that expiry holds, collectRequestInfo reads it
 * back to add the counterpart's account index and user id. Risk queries for kcart_call (when its
 * switch is on) and fastRiskControl run on a pool thread that writes the result into
 * DeviceIDSafeStoreCache, and the calling thread waits up to the timeout and then reads the stored
 * value. Content-detection ids go to EdgeService, and login, register and sports requests collect
 * an app-list scan and hex-encoded device data.
 */
package com.alipay.flavor.edge;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.globalsecstore.storage.DeviceIDSafeStoreCache;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.tool.appliist.ApplistUtil;
import com.alipay.apmobilesecuritysdk.tool.collector.DeviceInfo;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.encode.HexEncode;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.store.cache.GlobalCache;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.OtherTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.face.EdgeManager;
import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.edge.impl.ErrorCode;
import com.alipay.flavor.FlavorConsumeResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;
import com.alipay.serviceframework.service.edge.EdgeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", BundleName = "android-phone-thirdparty-mobilesecuritysdk", Product = "安全")
public class EdgeFlavorHandler {

    /**
     * Volatile so that a thread seeing a non-null reference in the unlocked check of getInstance
     * also sees a fully constructed object.
     */
    private static volatile EdgeFlavorHandler instance;

    private EdgeFlavorHandler() {
    }

    /**
     * Lazily creates the single instance with double-checked locking. The second null check inside
     * the class lock stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static EdgeFlavorHandler getInstance() {
        if (instance == null) {
            synchronized (EdgeFlavorHandler.class) {
                if (instance == null) {
                    instance = new EdgeFlavorHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Only ua "transfer" or "scan" sets consumed to true; any other ua, including null, leaves
     * consumed false and result unset. Transfer always reports 1. Scan reports 0 for a null map or
     * blank JSON, and 1 after logging.
     */
    public FlavorConsumeResult<Integer> handleTransferOrScan(String ua, Map<String, String> map) {
        FlavorConsumeResult<Integer> returnResult = new FlavorConsumeResult<Integer>();
        returnResult.consumed = false;
        if ("transfer".equals(ua)) {
            returnResult.consumed = true;
            MLog.info("edge", "ua is " + ua);
            // Exceptions from converting, logging or caching are caught and only logged, so a
            // transfer call still reports result 1 even if nothing was cached.
            try {
                String info = MapTool.toJson(map).toString();
                MLog.info("edge", "info is " + info);
                if (StringTool.isNotBlank(info)) {
                    Mdap.logEdgeTransferData(info);
                }
                // The expiry is written into the caller's own map, one minute ahead. For example,
                // a call at 1000000 ms stores "1060000", and collectRequestInfo stops using the
                // entry once the clock passes that value.
                map.put("validTimestamp", (System.currentTimeMillis() + 60 * 1000L) + "");
                // The cached JSON includes validTimestamp because the map is serialized after the
                // put above.
                GlobalCache.set("edgeCache", "edgeUserCardIndex", MapTool.toJsonString(map));
                MLog.info("edge", "set cache edgeUserCardIndex val " + MapTool.toJsonString(map));
            } catch (Throwable e) {
                MLog.warn("edge", "map2json " + e.getMessage());
            }
            returnResult.result = 1;
        } else if ("scan".equals(ua)) {
            returnResult.consumed = true;
            if (map == null) {
                returnResult.result = 0;
                return returnResult;
            }
            String scanInfo = MapTool.toJsonString(map);
            // A map that serializes to blank text is treated like a null map: it returns 0 and
            // nothing is logged.
            if (StringTool.isBlank(scanInfo)) {
                returnResult.result = 0;
                return returnResult;
            }
            Mdap.logEdgeScanData(scanInfo);
            returnResult.result = 1;
        }
        return returnResult;

    }

    /**
     * 在子线程执行风险查询，主线程最多等待 overTime 毫秒后读取缓存的结果
     *
     * @param appId    调用方 ua
     * @param brief    调用参数，含 "pre" 时为预热调用，不等待结果
     * @param overTime 等待超时（毫秒）
     * @return 风险结果
     */
    private EdgeRiskResult fetchRiskResult(final String appId, final Map<String, String> brief, final int overTime) {
        final long t0 = System.currentTimeMillis();
        // A single-count latch lets the worker release the waiting caller as soon as the result is
        // cached, so the caller does not always wait the full timeout.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            ThreadPoolFrame.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        EdgeRiskResult by = new EdgeRiskResult();
                        long time = System.currentTimeMillis();
                        MLog.info("edge", "kcart sub thread start: " + OtherTool.formatTime(time));
                        // Warm-up calls make the worker sleep 30 ms before collecting; online
                        // calls start at once.
                        if (brief.containsKey("pre")) {
                            Thread.sleep(30L);
                        }
                        Map<String, String> map = EdgeManager.getInstance().collectBrief(appId);
                        // The caller's brief is merged over the collected entries, so on a key
                        // clash the caller's value is the one sent.
                        map.putAll(brief);
                        String json = EdgeManager.toJson(map);
                        // The native call fills by in place, with status 0 meaning success;
                        // overTime is also passed on as the native call's own limit.
                        EdgeNativeBridge.getRiskResult(appId, json, by, overTime);
                        // On failure the latch is released without caching. The caller then reads
                        // whatever value the store already holds, or gets status 108 if that value
                        // is blank.
                        if (by.status != 0) {
                            MLog.warn("edge", "kcart sub thread failed:" + by.status);
                            latch.countDown();
                            return;
                        }

                        String edgeData = by.toStringEx();
                        DeviceIDSafeStoreCache.updateCache("edgeCache", appId + "edgeRiskData", edgeData);
                        MLog.info("edge", "kcart sub thread -> t0result json: " + OtherTool.elapsedSince(time) + ", " + edgeData);
                        // Warm-up calls stop right after the cache update, with no store write,
                        // sync, reporting or risk log.
                        if (brief.containsKey("pre")) {
                            MLog.debug("edge", "kcart[pre] sub thread notify main thread end");
                            latch.countDown();
                            return;
                        }
                        // Counting down here keeps the store write, the optional sync and the
                        // reporting below out of the caller's wait.
                        latch.countDown();
                        MLog.debug("edge", "kcart[online] sub thread notify main thread end");
                        DeviceIDSafeStoreCache.updateStore("edgeCache", appId + "edgeRiskData", edgeData);
                        // A needSync of 1 in the native result triggers an EdgeManager sync before
                        // reporting.
                        if (1 == by.needSync) {
                            MLog.info("edge", "kcart sub thread need sync");
                            EdgeManager.getInstance().sync();
                        }
                        reportCachedData(appId, brief);
                        Mdap.logEdgeRiskData(by.data);
                    } catch (Throwable e) {
                        MLog.error("edge", e);
                    }

                }
            });
            // Warm-up calls return an empty EdgeRiskResult at once, while the worker still runs
            // and caches its result.
            if (brief.containsKey("pre")) {
                MLog.debug("edge", "kcart[pre] main thread no need wait");
                return new EdgeRiskResult();
            } else {
                try {
                    // The boolean returned by await is not checked. A timeout and an early release
                    // both lead to the same store read below.
                    latch.await(overTime, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    MLog.error("edge", e);
                }
            }
            String getResult = DeviceIDSafeStoreCache.getStoreValue("edgeCache", appId + "edgeRiskData");
            EdgeRiskResult by = null;
            // A blank stored value becomes status 108; otherwise the result is rebuilt from the
            // stored string.
            if (StringTool.isBlank(getResult)) {
                by = new EdgeRiskResult(108);
            } else {
                by = new EdgeRiskResult(getResult);
            }
            Mdap.logEdgeAskRisk(ErrorCode.formatCode(by.status), by.result, OtherTool.elapsedSince(t0),
                    by.sealedData, appId, EdgeManager.getInstance().getState(), by.status);
            MLog.debug("edge", "kcart main thread -> t0result json:" + overTime +
                    " -> " + OtherTool.elapsedSince(t0) + ", " + by.toStringEx());
            return by;
        } catch (Throwable e) {
            MLog.error("edge", e);
        }
        // Reached only when scheduling, waiting or reading throws. Such calls get status 312 and
        // are logged the same way as normal ones.
        EdgeRiskResult by = new EdgeRiskResult(312);
        Mdap.logEdgeAskRisk(ErrorCode.formatCode(by.status), by.result, OtherTool.elapsedSince(t0),
                by.sealedData, appId, EdgeManager.getInstance().getState(), by.status);
        return by;
    }

    /**
     * Runs on the worker after an online risk query, and does nothing for fastRiskControl. It
     * pushes the caller's brief and the lowercased pre-connection Wi-Fi MAC (empty when absent)
     * into EdgeManager. It then forwards three native-store entries to Mdap, deleting each one
     * after logging it.
     */
    final void reportCachedData(String appId, Map<String, String> brief) {
        try {
            if (("fastRiskControl".equals(appId))) {
                return;
            }
            EdgeManager.getInstance().updateData("kcart_call", brief);
            Map<String, String> wifiInfo = new HashMap<>();
            String wifiMacBeforeConnect = GlobalCache.get("edgeNN", "extern_wifi_mac");

            wifiInfo.put("wifimacfirst", wifiMacBeforeConnect == null ? "" : wifiMacBeforeConnect.toLowerCase());
            EdgeManager.getInstance().updateData("wifimac", wifiInfo);

            // RPCLRKey and modelburiedlog come from the native cache, while deepSensorfeatureFull
            // comes from the secure store. Each is deleted only when it was non-blank and has been
            // logged.
            String rpcRl = SecStoreNativeBridge.getCache("RPCLRKey");
            if (rpcRl != null && StringTool.isNotBlank(rpcRl)) {
                Mdap.logEdgeRpclrkeyData(rpcRl);
                SecStoreNativeBridge.delCache("RPCLRKey");
            }
            String deepFeatrueFull = SecStoreNativeBridge.getSecStore("deepSensorfeatureFull");
            if (deepFeatrueFull != null && StringTool.isNotBlank(deepFeatrueFull)) {
                Mdap.logEdgeFeatureFullData(deepFeatrueFull);
                SecStoreNativeBridge.delSecStore("deepSensorfeatureFull");
            } else {
                MLog.warn("edge", "deepSensorfeatureFull" + " is null");
            }

            String buriedInfo = SecStoreNativeBridge.getCache("modelburiedlog");
            if (buriedInfo != null && StringTool.isNotBlank(buriedInfo)) {
                Mdap.logEdgeModelBuried(buriedInfo);
                SecStoreNativeBridge.delCache("modelburiedlog");
            } else {
                MLog.warn("edge", "modelburiedlog" + " is null");
            }
        } catch (Exception e) {
            MLog.error("edge", e);
        }
    }

    public FlavorConsumeResult<EdgeRiskResult> detectContent2(String appId, Map<String, String> brief, int timeOut) {
        FlavorConsumeResult<EdgeRiskResult> returnResult = new FlavorConsumeResult<EdgeRiskResult>();
        returnResult.consumed = false;
        // Because && binds tighter than ||, the edgeKcartNewFunc switch must read "1" only for
        // kcart_call; fastRiskControl is always handled.
        if ("kcart_call".equals(appId) && "1".equals(GlobalConfig.getSwitch("edgeKcartNewFunc"))
                || ("fastRiskControl".equals(appId))) {
            returnResult.consumed = true;
            returnResult.result = fetchRiskResult(appId, brief, timeOut);
        }
        // The five content-detection ids go to EdgeService.detectContent with the same brief and
        // timeout. They never overlap the ids above, so at most one branch sets the result.
        List<String> list = new ArrayList<String>();
        list.add("text_detect");
        list.add("picture_detect");
        list.add("scan_detect");
        list.add("card_detect");
        list.add("link_detect");
        if (list.contains(appId)) {
            returnResult.consumed = true;
            returnResult.result = EdgeService.getInstance().detectContent(appId, brief, timeOut);
        }
        return returnResult;
    }

    /**
     * Sends a kcart_call risk query through EdgeManager with brief {pre=1} and a 100 ms timeout.
     * The pre key is the flag that fetchRiskResult checks to treat a call as a warm-up that
     * returns at once.
     */
    public void onEdgeInitSuccess() {
        Map<String, String> example = new HashMap<String, String>();
        example.put("pre", "1");
        EdgeManager.getInstance().getRiskResult("kcart_call", example, 100);
        MLog.info("edge", "nodeAfterEdgeInitSuccess do work!");
    }

    /**
     * The result is always a fresh map, empty for unrecognized appIds, so callers get a map even
     * when consumed is false.
     */
    public FlavorConsumeResult<Map<String,String>> collectRequestInfo(String appId) {
        FlavorConsumeResult<Map<String,String>> returnResult = new FlavorConsumeResult<Map<String,String>>();
        returnResult.consumed = false;
        returnResult.result = new HashMap<String, String>();
        if ("kcart_call".equals(appId) || ("fastRiskControl".equals(appId))) {
            returnResult.consumed = true;
            String wifiMacBeforeConnect = GlobalCache.get("edgeNN", "extern_wifi_mac");
            returnResult.result.put("_wifiMac", wifiMacBeforeConnect == null ? "" : wifiMacBeforeConnect.toLowerCase());
            returnResult.result.put("_userId", GlobalCache.get("COMMON_APPNAME", "userid"));
            // Boot time is divided by 1000 with truncation, so 123456789 becomes "123456".
            returnResult.result.put("_bootTime", String.valueOf(DeviceInfo.getInstance().getBootTime() / 1000));
            // Any JSON or number-format failure in this block is swallowed, leaving only the
            // Wi-Fi, user and boot entries.
            try {
                String cardIndex = GlobalCache.getStored("edgeCache", "edgeUserCardIndex");
                if (StringTool.isNotBlank(cardIndex)) {
                    JSONObject object = new JSONObject(cardIndex);
                    if (object.has("validTimestamp")) {
                        // An entry written at time T is used until T + 60000 ms. After that only a
                        // warning is logged, and neither _accIndex nor _opposingUserID is added.
                        long validTimestamp = Long.valueOf(object.getString("validTimestamp"));
                        if (validTimestamp >= System.currentTimeMillis()) {
                            if (object.has("accIndex")) {
                                returnResult.result.put("_accIndex", object.getString("accIndex"));
                            } else {
                                MLog.warn("edge", "not has accIndex");
                            }
                            if (object.has("userid")) {
                                returnResult.result.put("_opposingUserID", object.getString("userid"));
                            } else {
                                MLog.warn("edge", "not has userid");
                            }
                        } else {
                            MLog.warn("edge", "validTimestamp " + validTimestamp + " < " + System.currentTimeMillis());
                        }
                    } else {
                        MLog.warn("edge", "not has validTimestamp");
                    }
                } else {
                    MLog.warn("edge", "not has edgeUserCardIndex");
                }
            } catch (Throwable e) {
            }
        } else if ("login".equals(appId) || "register".equals(appId) || "sports".equals(appId)) {
            returnResult.consumed = true;
            Context context = CommonService.getInstance().getContext();
            ApplistUtil.AppListScanResult appListScanResult = null;
            // A failed app-list scan is swallowed, and _appListVer and _appList then become empty
            // strings.
            try {
                appListScanResult = ApplistUtil.scanAppList(context);
            } catch (Throwable e) {
            }
            // The device data bytes are hex-encoded into text for the _ad3 entry.
            byte[] ad3Data = DeviceInfo.getInstance().getAd3Data(context);
            String ad3 = new String(HexEncode.encode(ad3Data));
            returnResult.result.put("_os", "android");
            returnResult.result.put("_appListVer", appListScanResult == null ? "" : appListScanResult.version);
            returnResult.result.put("_appList", appListScanResult == null ? "" : appListScanResult.list);
            returnResult.result.put("_ad3", ad3);
        }
        return returnResult;
    }
}
