// Stand-in for the Edge engine's native bridge (no native library here): every call answers
// "unavailable" (ErrorCode 503), as a result code, a thrown EdgeException or no data.
package com.alipay.edge.impl;

import android.content.Context;

import com.alipay.edge.face.EdgeException;
import com.alipay.edge.face.EdgeRiskResult;

public class EdgeNativeBridge {
    public static final int UNAVAILABLE = ErrorCode.encode(503);

    public static Object scpInvokeEvent(int command, Object... args) throws EdgeException {
        throw new EdgeException(UNAVAILABLE);
    }

    public static int scpInitialize(Context context, String protocol, String properties, Object callback) {
        return UNAVAILABLE;
    }

    public static byte[] scpSendEvent(String name, String properties, byte[] data, int cfg) {
        return null;
    }

    public static int initSI(Context context, String si) {
        return UNAVAILABLE;
    }

    public static void getRiskResult(String appId, String brief, EdgeRiskResult result, int timeout) {
        result.status = UNAVAILABLE;
    }

    public static int updateResource(byte[] data, String key, int mode) {
        return UNAVAILABLE;
    }

    public static int patchResource(byte[] patch, String key) {
        return UNAVAILABLE;
    }
}
