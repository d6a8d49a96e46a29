// Stand-in for the security SDK's dynamic-detection step: reads the server's dynamic model from the
// response's extra data; the detection itself is native in the SDK and does not run here.
package com.alipay.apmobilesecuritysdk.apdid.dynamic;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;

public class DynamicProcess {
    public DynamicModel process(Context context, Object extRespData) {
        DynamicModel model = null;
        try {
            if (extRespData != null) {
                model = DynamicModel.jsonObject2DynamicModel(extRespData instanceof JSONObject
                        ? (JSONObject) extRespData : JSON.parseObject(extRespData.toString()));
            }
        } catch (Exception e) {
            MLog.logException("apdid", e);
        }
        MLog.info("apdid", "dynamic model: " + (model == null ? "none" : model.getCmdString()));
        return model;
    }
}
