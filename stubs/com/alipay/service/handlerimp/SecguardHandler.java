// Stand-in for the security SDK host's SecguardHandler (not bundled): SecurityGuard is absent, so every call answers empty.
package com.alipay.service.handlerimp;

import android.content.Context;

import com.alipay.serviceframework.handler.secguard.SecguardHandlerInterface;

import java.util.HashMap;

public class SecguardHandler implements SecguardHandlerInterface {
    private static final SecguardHandler INSTANCE = new SecguardHandler();

    public static SecguardHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public String getSecurityToken(Context context) {
        return "";
    }

    @Override
    public String getSecurityKey() {
        return "";
    }

    @Override
    public HashMap<String, String> getSecurityParams(Context context, int type, String appID, String tradeSite, String clientKey) {
        return null;
    }

    @Override
    public String getSecurityInfo(Context context) {
        return "";
    }

    @Override
    public HashMap<String, String> getSecurityParamsByKey(Context context, String tradeSite, String key) {
        return null;
    }

    @Override
    public HashMap<String, byte[]> processData(Context context, int type, int rpctype, int operation, String bizId,
                                               byte[] inputData, String tradeSiteSec) {
        return null;
    }
}
