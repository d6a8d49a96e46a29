/*
 * Holds one process-wide set of options taken from the JSON switch "scp_framework_options_switch".
 * getInstance lazily creates the singleton, loadOptions parses the switch into its options object,
 * and callers read the main flag, track rate and per-protocol sync rules through getOptions. Until
 * a parse succeeds, the getters return false, 0 and null.
 */
package com.alipay.edge.scpevent.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class ScpFrameworkConfig {

    private static volatile ScpFrameworkConfig g_instance = null;

    private ScpFrameworkOptions g_options;

    private ScpFrameworkConfig() {

        this.g_options = new ScpFrameworkOptions();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ScpFrameworkConfig getInstance() {

        if (g_instance == null) {
            g_instance = new ScpFrameworkConfig();
        }
        return g_instance;
    }

    /**
     * The boolean from parseOptions is dropped here, so a caller that needs to know whether
     * parsing worked calls getOptions().parseOptions() instead.
     */
    public void loadOptions() {

        this.g_options.parseOptions();
    }

    public ScpFrameworkOptions getOptions () {

        return this.g_options;
    }

    /**
     * An inner, non-static class, so each options object is tied to the config instance that
     * created it.
     */
    @MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
    public class ScpFrameworkOptions {

        //主开关
        private boolean b_main_enable = false;
        //数据采集比例
        private double trackRate = 0;
        //sync协议配置集
        private volatile Map<String, Map<String, Integer>> syncRules;
        //是否已解析
        private AtomicBoolean b_parsed = new AtomicBoolean(false);

        /**
         * Parses the switch once. After a success, later calls return true without rereading it,
         * though an empty switch still returns false first. Example:
         * {"main":1,"track_rate":0.5,"sync":{"p1":{"a":2}}} gives main enabled, rate 0.5 and
         * getSyncProtocol("p1") = {a=2}.
         */
        public synchronized boolean parseOptions() {

            String jOptions = GlobalConfig.getSwitch("scp_framework_options_switch");
            if (StringTool.isEmpty(jOptions)) {
                MLog.d("scp", "failed, not found: options config");
                return false;
            }

            if (b_parsed.get()) {
                return true;
            }

            try {
                JSONObject jRoot = JSON.parseObject(jOptions);
                if (null == jRoot) {
                    MLog.d("scp", "failed, parse options config error");
                    return false;
                }

                // Missing keys read as 0, so an absent "main" leaves the switch off.
                this.b_main_enable = jRoot.getIntValue("main") != 0;
                this.trackRate = jRoot.getDoubleValue("track_rate");

                //获取sync子节点
                JSONObject jSync = jRoot.getJSONObject("sync");
                if (jSync != null) {
                    // The map is filled completely before it is published through the volatile
                    // field, so readers never see a half-built set. Without a "sync" node the
                    // earlier value, null at first, stays.
                    Map<String, Map<String, Integer>> rules = new HashMap<>();
                    Iterator<String> iter = jSync.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        JSONObject rule = jSync.getJSONObject(key);
                        if (rule != null) {
                            Map<String, Integer> protoRules = new HashMap<>();
                            Iterator<String> it = rule.keySet().iterator();
                            while (it.hasNext()) {
                                String k = it.next();
                                protoRules.put(k, rule.getIntValue(k));
                            }
                            rules.put(key, protoRules);
                        }
                    }
                    this.syncRules = rules;
                }

                this.b_parsed.set(true);

                MLog.info("scp", "parse options config success"
                    + ", main: " + this.b_main_enable
                    + ", track rate: " + this.trackRate
                    + ", sync protocols: " + MapTool.mapToString(this.syncRules));

                return true;

            } catch (Exception e) {

                // b_parsed stays false so a later call retries, though main and track_rate may
                // already hold values from this attempt.
                MLog.error("scp", "failed, parse options config exception: ", e);
                return false;
            }
        }

        public Map<String, Integer> getSyncProtocol(String protocol) {

            // Reads the volatile field once so the null check and the lookup use the same map.
            // Returns null when nothing was parsed or the protocol is absent.
            Map<String, Map<String, Integer>> rules = this.syncRules;
            return rules != null ? rules.get(protocol) : null;
        }

        public boolean isMainEnabled() {

            return this.b_main_enable;
        }

        public double getTrackRate() {

            return this.trackRate;
        }
    }
}
