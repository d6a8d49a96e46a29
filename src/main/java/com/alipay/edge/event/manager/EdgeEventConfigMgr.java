/*
 * Holds the edge event switches read from global config: a per-event monitor sampling table, the
 * detect switch group, the control switch group and a material list. One lazily created instance
 * is shared by the other managers. loadConfig must run before the query methods. Until it does,
 * fullMonitorConfig and closeEvents are null. loadMaterial reads controlOn, so it only does work
 * after loadConfig has set that flag.
 */
package com.alipay.edge.event.manager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.OtherTool;
import com.alipay.edge.event.model.EdgeEMaterial;
import com.alipay.edge.event.tool.EdgeEventTool;
import com.alipay.edge.incremental.EdgeResourceManager;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeEventConfigMgr {

    /**
     * volatile makes a thread that reads a non-null instance also see it fully constructed, which
     * the double-checked locking in getInstance depends on.
     */
    private static volatile EdgeEventConfigMgr instance;

    private JSONObject fullMonitorConfig = null;

    private int detectSwitch = 0;
    private boolean detectFilter = false;
    private JSONObject nativeConfig = null;
    private double monitorSample = 0.0;
    private List<String> closeEvents = null;

    private boolean controlOn = false;
    private boolean controlFilter = false;
    private double controlSample = 0.0;
    private List<String> controlEvents = null;
    private List<String> controlDialogs = null;
    private List<String> controlTargets = null;

    private JSONObject controlNativeConfig = null;
    private List<EdgeEMaterial> materials = null;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static EdgeEventConfigMgr getInstance() {
        if (instance == null) {
            synchronized (EdgeEventConfigMgr.class) {
                if (instance == null)
                    instance = new EdgeEventConfigMgr();
            }
        }
        return instance;
    }

    private EdgeEventConfigMgr() {

    }

    /**
     * Each call overwrites every field, so calling it again picks up changed switches. The last
     * argument of each GlobalConfig call is the value passed in for a missing entry.
     */
    public void loadConfig() {
        fullMonitorConfig = GlobalConfig.getSwitchJson("edge_event_detect_full_monitor_config", "{}");
        MLog.info("fraud", "event config monitor: " + fullMonitorConfig);

        // The detect group lives under the key edge_event_detect_switch. The control group below
        // lives under edge_event_detect_control_switch.
        detectSwitch = GlobalConfig.getSwitchValue("edge_event_detect_switch", "main", 0);
        detectFilter = GlobalConfig.getSwitchValue("edge_event_detect_switch", "filter", false);
        monitorSample = GlobalConfig.getSwitchValue("edge_event_detect_switch", "monitor_sample", 0.0);
        nativeConfig = GlobalConfig.getSwitchValue("edge_event_detect_switch", "native_cfg", new JSONObject());
        closeEvents = GlobalConfig.getSwitchValue("edge_event_detect_switch", "close_event", new ArrayList<String>());
        MLog.info("fraud", "event config detect: " + detectSwitch + ", " + detectFilter + ", " + monitorSample + ", "
                + closeEvents + ", " + nativeConfig);

        controlOn = GlobalConfig.getSwitchValue("edge_event_detect_control_switch", "on", false);
        controlFilter = GlobalConfig.getSwitchValue("edge_event_detect_control_switch", "filter", false);
        controlSample = GlobalConfig.getSwitchValue("edge_event_detect_control_switch", "sample", 0.0);
        controlNativeConfig = GlobalConfig.getSwitchValue("edge_event_detect_control_switch", "native_cfg", new JSONObject());
        controlEvents = GlobalConfig.getSwitchValue("edge_event_detect_control_switch", "event", new ArrayList<String>());
        controlDialogs = GlobalConfig.getSwitchValue("edge_event_detect_control_switch", "dialog", new ArrayList<String>());
        controlTargets = GlobalConfig.getSwitchValue("edge_event_detect_control_switch", "target", new ArrayList<String>());
        MLog.info("fraud", "event config control: " + controlOn + ", " + controlFilter + ", " + controlSample + ", "
                + controlEvents + ", " + controlDialogs + ", " + controlTargets + ", " + controlNativeConfig);
    }

    /**
     * With the control switch off, this returns at once and materials keeps its previous value,
     * which is null before the first successful load.
     */
    public void loadMaterial() {
        if (!controlOn)
            return;

        materials = EdgeEventTool.buildMaterialList(EdgeResourceManager.queryResource("edgex", "material", "material_list"));
        MLog.info("fraud", "event config material: " + materials.toString());
    }

    /**
     * The sampling rate is looked up under the event code as a string key. For example, with
     * config {"17":0.5}, isMonitored(17) passes 0.5 to hitSample. A missing key makes fastjson's
     * getDoubleValue return 0.
     */
    public boolean isMonitored(int eid) {
        return OtherTool.hitSample(fullMonitorConfig.getDoubleValue(String.valueOf(eid)));
    }

    /**
     * A detect switch of 0 closes every event. Otherwise an event is closed only if its code
     * appears as a string in close_event. For example, with switch 1 and close_event ["1","18"],
     * code 18 is closed and code 17 is open.
     */
    public boolean isEventOpen(int code) {
        if (detectSwitch == 0)
            return false;

        return !closeEvents.contains(String.valueOf(code));
    }

    public boolean isDetectFilter() {
        return detectFilter;
    }

    /**
     * A fresh sample is drawn on each call at the monitor_sample rate, so two calls for the same
     * event can disagree.
     */
    public boolean isMonitorSampled() {
        return OtherTool.hitSample(monitorSample);
    }

    public JSONObject getNativeConfig() {
        return nativeConfig;
    }

    /**
     * EdgeEventFeatureMgr passes this value, together with the native config, to the native event
     * sender.
     */
    public int getDetectSwitch() {
        return detectSwitch;
    }

    public boolean isControlFilter() {
        return controlFilter;
    }
}
