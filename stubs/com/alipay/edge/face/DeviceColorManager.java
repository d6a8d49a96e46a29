// Stand-in for the Edge device-colour store: keeps the latest server data per type.
package com.alipay.edge.face;

import com.alipay.apmobilesecuritysdk.tool.store.cache.GlobalCache;

public class DeviceColorManager {
    public static void update(String type, Object data) {
        if (data != null) {
            GlobalCache.put("edgeDeviceColor", type, String.valueOf(data));
        }
    }
}
