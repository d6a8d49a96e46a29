// Stand-in for the security SDK's app-info collector: package and version of this app.
package com.alipay.apmobilesecuritysdk.apdid.model;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.type.DevType;
import com.alipay.apmobilesecuritysdk.apdid.type.DevTypeString;
import com.alipay.apmobilesecuritysdk.tool.collector.ApplicationCollector;

import java.util.HashMap;
import java.util.Map;

class ApplicationInfoModel {
    static Map<String, DevType<?>> collectStaticInfo(Context context, Map<String, Object> map) {
        Map<String, DevType<?>> info = new HashMap<String, DevType<?>>();
        info.put("AA1", new DevTypeString(context.getPackageName()));
        return info;
    }

    static Map<String, DevType<?>> collectDynamicInfo(Context context, Map<String, Object> map) {
        Map<String, DevType<?>> info = new HashMap<String, DevType<?>>();
        info.put("AA2", new DevTypeString(ApplicationCollector.getAppVersion(context)));
        return info;
    }
}
