// Stand-in for the Edge gateway RPC: the gateway can't be had, so reports get no answer (null).
package com.alipay.edge.rpc;

import android.content.Context;
import android.util.Log;

import com.alipay.edge.response.EdgeResponseModel;

import java.util.Map;

public class EdgeRpcManager {
    private static final EdgeRpcManager INSTANCE = new EdgeRpcManager();

    public static EdgeRpcManager getInstance() {
        return INSTANCE;
    }

    public EdgeResponseModel reportData(Context context, byte[] payload, int type, int flags, Map<String, String> extras) {
        Log.w("EdgeRpcManager", "no Edge gateway here; report of " + (payload == null ? 0 : payload.length) + " bytes not sent");
        return null;
    }
}
