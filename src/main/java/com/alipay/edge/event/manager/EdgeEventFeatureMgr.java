/*
 * Runs one event through the native scp detector, decides from its JSON reply whether to upload
 * the result, uploads through EdgeService, and records a sampled monitor event describing the
 * outcome. A reply with a non-zero code ends as an error. A reply with neither behaviors nor
 * sequences ends quietly. A reply with only behaviors is throttled by an interval kept in the
 * secure store, which each successful upload refreshes from the server. lastReportTime is shared
 * across calls.
 */
package com.alipay.edge.event.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.tool.mlog.MEvent;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.OtherTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.event.model.EdgeEResult;
import com.alipay.edge.event.model.EdgeEResultFeature;
import com.alipay.edge.event.model.EdgeEvent;
import com.alipay.edge.event.model.rpc.EdgeEventRpcResult;
import com.alipay.edge.event.tool.EdgeEventTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.edge.EdgeService;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeEventFeatureMgr {

    private static volatile EdgeEventFeatureMgr instance;

    private EdgeEventConfigMgr configMgr;
    /**
     * Time of the last upload in seconds; it is multiplied by 1000 before formatting. It stays 0
     * until the first upload, which lets the first behaviors-only result through.
     */
    private long lastReportTime = 0;

    public static EdgeEventFeatureMgr getInstance() {
        if (instance == null) {
            synchronized (EdgeEventFeatureMgr.class) {
                if (instance == null)
                    instance = new EdgeEventFeatureMgr();
            }
        }
        return instance;
    }

    private EdgeEventFeatureMgr() {
        configMgr = EdgeEventConfigMgr.getInstance();
    }

    public void reportEvent(EdgeEvent event) {
        MLog.info("fraud", "post event async: " + event.toString());
        // The feature is built up front so that every exit that records a monitor event describes
        // the same event.
        EdgeEResultFeature feature = new EdgeEResultFeature(event);

        String scpResult = null;
        String errorCode = null;
        int initFlag = 0;

        try {
            scpResult = EdgeEventTool.sendScpEvent(configMgr.getNativeConfig(), event.getEventData(), 1, configMgr.getDetectSwitch());
            JSONObject scpResultJson = JSON.parseObject(scpResult);
            // A reply without a code key counts as success. For example, code 3 records error code
            // "3" with result flag 0 and no upload.
            if (scpResultJson.containsKey("code") && scpResultJson.getIntValue("code") != 0) {
                errorCode = String.valueOf(scpResultJson.getIntValue("code"));
                MLog.error("fraud", "detect event scp event detect error:" + errorCode);
                feature.setResultFlag(0);
                feature.setRpcResult(null);
                feature.setErrorCode(errorCode);
                feature.setExceptionCode(0);
                feature.setScpResult(scpResult);
                recordMonitorEvent(feature);
                return;
            }
            JSONObject behaviors = scpResultJson.getJSONObject("behaviors");
            JSONArray sequences = scpResultJson.getJSONArray("sequences");
            // Bit 1 marks behaviors present and bit 2 marks sequences present. For example, both
            // give 3 and sequences alone give 2.
            initFlag = (behaviors == null ? 0 : 1) | (sequences == null ? 0 : 2);
            // This exit and the interval exit below record no monitor event.
            if (behaviors == null && sequences == null) {
                MLog.info("fraud", "detect event scp return null, no need push data");
                return;
            }

            if (!isReportAllowed(initFlag)) {
                MLog.info("fraud", "detect event in interval time, no need push data: " + OtherTool.formatTime(lastReportTime * 1000));
                return;
            }

            String result = uploadEventData(scpResult);
            feature.setResultFlag(initFlag);
            feature.setRpcResult(result);
            feature.setErrorCode(null);
            feature.setExceptionCode(0);
            feature.setScpResult(scpResult);
            recordMonitorEvent(feature);
        } catch (Exception e) {
            MLog.logException("fraud", e);
            feature.setResultFlag(initFlag);
            feature.setRpcResult(null);
            feature.setErrorCode(errorCode);
            feature.setExceptionCode(106);
            feature.setScpResult(scpResult);
            recordMonitorEvent(feature);
        } catch (Throwable t) {
            feature.setResultFlag(initFlag);
            feature.setRpcResult(null);
            feature.setErrorCode(errorCode);
            feature.setExceptionCode(0);
            feature.setScpResult(scpResult);
            recordMonitorEvent(feature);
            throw t;
        }
    }

    /**
     * A reply with sequences always passes. Otherwise 300 seconds is used when the stored interval
     * is absent or not a number. For example, with lastReportTime 1000 and an interval of 300, a
     * call at 1200 is refused and one at 1300 passes.
     */
    private boolean isReportAllowed(int initFlag) {
        if ((initFlag & 2) == 2)
            return true;

        String sysInterval = SecStoreNativeBridge.getSecStore("edge_event_frequency");
        int userInterval = StringTool.toInt(sysInterval, 300);

        return (lastReportTime == 0) || (OtherTool.currentTimeSeconds() - lastReportTime >= userInterval);
    }

    /**
     * The server's frequency is stored only when the upload succeeds. lastReportTime is updated
     * either way, so a failed upload also starts a new interval.
     */
    private String uploadEventData(String scpResult) {
        EdgeEventRpcResult rpcResult = EdgeService.getInstance().reportEventData(scpResult);
        MLog.info("fraud", "detect event rpc result:" + rpcResult);

        if (rpcResult.success) {
            SecStoreNativeBridge.setSecStore("edge_event_frequency",
                    MapTool.getString(rpcResult.extInfo, "frequency"));
        }

        lastReportTime = OtherTool.currentTimeSeconds();

        return rpcResult.result;
    }

    /**
     * The sampling rate is checked on each call. Events that pass are recorded under the monitor
     * id 100912.
     */
    private void recordMonitorEvent(EdgeEResult result) {
        if (!configMgr.isMonitorSampled())
            return;

        MEvent.record("100912", result.getMonitorData());
    }
}
