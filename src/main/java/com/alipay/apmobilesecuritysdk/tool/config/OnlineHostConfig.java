/*
 * Supplies host and network details through a single shared instance. It delegates host type,
 * context and network type to CommonService and the host string to SyncService, then folds network
 * type codes into a host mode and into a flag that is set only for debuggable apps.
 */
package com.alipay.apmobilesecuritysdk.tool.config;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.tool.AppTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;
import com.alipay.serviceframework.service.config.SyncService;

@MpaasClassInfo(
        BundleName = "android-phone-thirdparty-mobilesecuritysdk",
        ExportJarName = "unknown",
        Level = "framework",
        Product = "安全")
public class OnlineHostConfig {
    /**
     * Eagerly created instance that holds no state of its own, so every result is read at call
     * time.
     */
    private static OnlineHostConfig instance = new OnlineHostConfig();

    public static OnlineHostConfig getInstance() {
        return instance;
    }

    public int getHostType(){
        return CommonService.getInstance().getHostType();
    }

    public String getHost(){
        String h = SyncService.getInstance().getHost();
        return StringTool.isNotBlank(h) ? h : "";
    }

    /**
     * Mapping of network type codes to modes: 2 gives 1; 1, 3 and 4 give 2; 0 and any other code
     * give 0.
     */
    public int getHostMode(){
        Context c = CommonService.getInstance().getContext();
        int t = getInstance().getNetType(c);
        switch (t){
            case 2:
                return 1;
            case 1:
            case 3:
            case 4:
                return 2;
            case 0:
            default:
                return 0;
        }
    }

    public int getNetType(Context c) {
        return CommonService.getInstance().getNetType(c);
    }

    /**
     * Returns 0 for non-debuggable apps. Otherwise it gives 0 for net types 0 and 2 and 1 for all
     * other codes.
     */
    public int getHostAvailability(Context c){
        if (!AppTool.isDebuggable(c)){
            return 0;
        }

        int t = getInstance().getNetType(c);
        switch (t){
            case 0:
            case 2:
                return 0;
            case 1:
            default:
                return 1;
        }
    }
}
