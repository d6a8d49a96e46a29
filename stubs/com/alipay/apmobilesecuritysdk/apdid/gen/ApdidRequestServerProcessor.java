// Stand-in for the security SDK's server step: sends params["rpc_quest"] through the APDID service
// to the host's handler and stores what it answers.
package com.alipay.apmobilesecuritysdk.apdid.gen;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.face.DeviceIdChangedListener;
import com.alipay.apmobilesecuritysdk.apdid.loggers.LogTag;
import com.alipay.apmobilesecuritysdk.apdid.loggers.Logger;
import com.alipay.apmobilesecuritysdk.apdid.storage.ApdidStorageV4;
import com.alipay.apmobilesecuritysdk.apdid.storage.SettingsStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.TokenStorage;
import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataReponseModel;
import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataRequestModel;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.serviceframework.service.apdid.ApdidService;

import java.util.Map;

public class ApdidRequestServerProcessor implements ApdidProcessor {
    private static volatile DeviceIdChangedListener listener;

    public static void setDeviceIdChangedListener(DeviceIdChangedListener l) {
        listener = l;
    }

    @Override
    public boolean process(Context context, Map<String, Object> params) {
        DeviceDataReponseModel response = null;
        try {
            response = ApdidService.getInstance().updateStaticData((DeviceDataRequestModel) params.get("rpc_quest"));
        } catch (Exception e) {
            MLog.logException("apdid", e);
        }
        if (response == null || !response.success) {
            Logger.log(new LogTag("apdid", "rpc", "fail", response == null ? "no response" : response.resultCode,
                    null, null, null).toString());
            return false;
        }
        String appName = MapTool.getString(params, "appName", "");
        String oldApdid = TokenStorage.getApdid(context);
        TokenStorage.save(context, appName, response.apdid, response.token);
        ApdidStorageV4.save(context, response.apdid, String.valueOf(System.currentTimeMillis()));
        SettingsStorage.save(context, response.clientKey, response.dynamicKey, MapTool.getString(params, "deviceHash", ""));
        params.put("ext_resp_data", response.extData);
        DeviceIdChangedListener l = listener;
        if (l != null && StringTool.isNotBlank(oldApdid) && !oldApdid.equals(response.apdid)) {
            l.onDeviceIdChanged(response.version);
        }
        return true;
    }
}
