// Stand-in for the security SDK's validity check: a stored token for this app whose device hash is
// unchanged needs no server round; otherwise the new hash goes on in params.
package com.alipay.apmobilesecuritysdk.apdid.gen;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.model.DeviceInfoManager;
import com.alipay.apmobilesecuritysdk.apdid.storage.SettingsStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.TokenStorage;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;

import java.util.Map;

public class ApdidValidCheckProcessor implements ApdidProcessor {
    @Override
    public boolean process(Context context, Map<String, Object> params) {
        String hash = DeviceInfoManager.getInstance().computeDeviceHash(context, params);
        String token = TokenStorage.getToken(context, MapTool.getString(params, "appName", ""));
        if (StringTool.isNotBlank(token) && StringTool.isNotBlank(hash) && hash.equals(SettingsStorage.getDeviceHash(context))) {
            MLog.info("apdid", "device unchanged, stored token kept");
            return false;
        }
        params.put("deviceHash", hash);
        return true;
    }
}
