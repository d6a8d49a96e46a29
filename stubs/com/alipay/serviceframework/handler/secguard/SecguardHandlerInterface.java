// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.secguard;

import android.content.Context;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

import java.util.HashMap;

public interface SecguardHandlerInterface extends ServiceHandlerInterface {
    String getSecurityToken(Context context);

    String getSecurityKey();

    HashMap<String, String> getSecurityParams(Context context, int type, String appID, String tradeSite, String clientKey);

    String getSecurityInfo(Context context);

    HashMap<String, String> getSecurityParamsByKey(Context context, String tradeSite, String key);

    HashMap<String, byte[]> processData(Context context, int type, int rpctype, int operation, String bizId,
                                        byte[] inputData, String tradeSiteSec);
}
