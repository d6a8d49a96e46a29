// Stand-in for the security SDK's first generation step: sets up the day's common log and the
// optional One SDK.
package com.alipay.apmobilesecuritysdk.apdid.gen;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.OneApdidBridge;
import com.alipay.apmobilesecuritysdk.apdid.loggers.LoggerUtil;

import java.util.Map;

public class ApdidInitializeProcessor implements ApdidProcessor {
    @Override
    public boolean process(Context context, Map<String, Object> params) {
        LoggerUtil.configure(context);
        OneApdidBridge.initOneSDK(context);
        return true;
    }
}
