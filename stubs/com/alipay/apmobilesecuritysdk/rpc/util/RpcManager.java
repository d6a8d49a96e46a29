// Stand-in for the security SDK's gateway RPC: the APDID server can't be had, so every call
// answers no response (null).
package com.alipay.apmobilesecuritysdk.rpc.util;

import android.content.Context;
import android.util.Log;

import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataReponseModel;
import com.alipay.apmobilesecuritysdk.apdid.upload.DeviceDataRequestModel;

public class RpcManager {
    private static final RpcManager INSTANCE = new RpcManager();

    public static RpcManager getInstance(Context context) {
        return INSTANCE;
    }

    public DeviceDataReponseModel updateStaticData(DeviceDataRequestModel request) {
        Log.w("RpcManager", "no APDID server here; request not sent: " + request);
        return null;
    }
}
