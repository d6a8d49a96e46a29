// Stand-in for the mPaaS gateway RPC error.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    public static final int NETWORK_UNAVAILABLE = 2;
    private final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
