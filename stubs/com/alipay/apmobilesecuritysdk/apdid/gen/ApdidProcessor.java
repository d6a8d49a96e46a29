// Stand-in for the security SDK's token-generation step; false ends the chain.
package com.alipay.apmobilesecuritysdk.apdid.gen;

import android.content.Context;

import java.util.Map;

public interface ApdidProcessor {
    boolean process(Context context, Map<String, Object> params);
}
