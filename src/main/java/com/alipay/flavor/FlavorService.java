/*
 * Static entry points that forward every call to the single EdgeFlavorHandler instance and return
 * its result unchanged. Callers can reach transfer and scan handling, risk queries, request-info
 * collection and the post-init warm-up without holding the handler themselves.
 */
package com.alipay.flavor;

import com.alipay.edge.face.EdgeRiskResult;
import com.alipay.flavor.edge.EdgeFlavorHandler;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", BundleName = "android-phone-thirdparty-mobilesecuritysdk", Product = "安全")
public class FlavorService {
    public static FlavorConsumeResult<Integer> handleTransferOrScan(String ua, Map<String, String> map) {
        return EdgeFlavorHandler.getInstance().handleTransferOrScan(ua, map);
    }

    public static FlavorConsumeResult<EdgeRiskResult> detectRisk(String appId, Map<String, String> brief, int timeOut) {
        return EdgeFlavorHandler.getInstance().detectContent2(appId, brief, timeOut);
    }

    public static FlavorConsumeResult<Map<String,String>> collectRequestInfo(String appId) {
        return EdgeFlavorHandler.getInstance().collectRequestInfo(appId);
    }

    /**
     * Starts the handler's warm-up kcart_call risk query, which carries the pre flag and a 100 ms
     * timeout.
     */
    public static void onEdgeInitSuccess() {
        EdgeFlavorHandler.getInstance().onEdgeInitSuccess();
    }
}
