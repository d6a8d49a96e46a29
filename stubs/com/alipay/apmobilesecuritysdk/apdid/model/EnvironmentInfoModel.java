// Stand-in for the security SDK's environment collector (root, hooks, debuggers: native in the
// SDK): reports only whether this looks like an emulator.
package com.alipay.apmobilesecuritysdk.apdid.model;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.type.DevType;
import com.alipay.apmobilesecuritysdk.apdid.type.DevTypeString;
import com.alipay.apmobilesecuritysdk.tool.collector.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

class EnvironmentInfoModel {
    static Map<String, DevType<?>> collectStaticInfo(Context context, Map<String, Object> map) {
        Map<String, DevType<?>> info = new HashMap<String, DevType<?>>();
        info.put("AE1", new DevTypeString(String.valueOf(DeviceInfo.isEmulator(context))));
        return info;
    }

    static Map<String, DevType<?>> collectDynamicInfo(Context context, Map<String, Object> map) {
        return new HashMap<String, DevType<?>>();
    }
}
