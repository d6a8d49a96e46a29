// Stand-in for the Inside SDK's card-center RPC: the card center can't be had, so every call
// answers the failure code "NETWORK_ERROR".
package com.alipay.android.phone.inside.offlinecode.rpc;

import android.content.Context;

import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;

public class ScardCenterRpcProvider {
    public ScardCenterRes unifyGenCode(Context context, String aimedChannelModel, String userId, String cardType,
                                       String cardNo, String bizContent, String authSign) {
        return new ScardCenterRes("NETWORK_ERROR", null);
    }

    public ScardCenterRes unifyQueryScript(Context context, String bizCode, String scheme, String ruleMd5, String rpcVersion) {
        return new ScardCenterRes("NETWORK_ERROR", null);
    }
}
