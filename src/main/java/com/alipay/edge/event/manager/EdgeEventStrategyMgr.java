/*
 * Provides a lazily created single shared instance that holds a reference to the shared
 * EdgeEventConfigMgr and a strategy list that starts empty.
 */
package com.alipay.edge.event.manager;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class EdgeEventStrategyMgr {

    private static volatile EdgeEventStrategyMgr instance;
    private EdgeEventConfigMgr configMgr;
    private List<String> strategyList = new ArrayList<String>();

    /**
     * Double-checked locking, as in the other managers. The volatile field makes other threads see
     * a fully constructed instance.
     */
    public static EdgeEventStrategyMgr getInstance() {
        if (instance == null) {
            synchronized (EdgeEventStrategyMgr.class) {
                if (instance == null) {
                    instance = new EdgeEventStrategyMgr();
                }
            }
        }
        return instance;
    }

    private EdgeEventStrategyMgr() {
        // Takes the config manager's shared instance, so it reflects whatever the latest
        // loadConfig call wrote.
        configMgr = EdgeEventConfigMgr.getInstance();
    }


}
