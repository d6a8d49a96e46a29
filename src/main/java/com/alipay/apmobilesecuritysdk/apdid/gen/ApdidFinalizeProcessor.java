/*
 * Final step of the apdid flow: it flushes pending logger output, then settles the "resultcode"
 * entry in the shared params map, and logs the elapsed time. A result of 1 that is already in the
 * map is left alone. Otherwise the code checks the stored apdid and app tokens and writes 4 when
 * they are missing, or 0 when they are present.
 */
package com.alipay.apmobilesecuritysdk.apdid.gen;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.loggers.LoggerUtil;
import com.alipay.apmobilesecuritysdk.apdid.storage.TokenStorage;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 最终过程
 *
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class ApdidFinalizeProcessor implements ApdidProcessor {

    @Override
    public boolean process(Context context, Map<String, Object> params) {
        long startTime = System.currentTimeMillis();
        LoggerUtil.flush(context);
        finalizeResultCode(params);
        MLog.logCost("apdid", "apdid finalize processor end", startTime);
        return false;
    }

    //设置最终结果代码
    public void finalizeResultCode(Map<String, Object> params) {
        // A missing or non-numeric entry reads as -1, so it falls through to the checks below.
        if (MapTool.getInt(params, "resultcode", -1) == 1) {
            return;
        }
        String tempAppNameApdid = TokenStorage.getAppToken(MapTool.getString(params, "appName", ""));
        boolean isAllEmpty = StringTool.isEmpty(tempAppNameApdid);
        String tempToken = TokenStorage.getAppToken("");
        isAllEmpty = isAllEmpty && StringTool.isEmpty(tempToken);
        // Example: apdid "x", the token for the app name is empty, and the token stored under ""
        // is "t". Then isAllEmpty is false and the result is 0. If the apdid is empty, the result
        // is 4 whatever the tokens are.
        if (StringTool.isEmpty(TokenStorage.getApdid()) || isAllEmpty) {
            params.put("resultcode", 4);
        } else {
            params.put("resultcode", 0);
        }
    }
}
