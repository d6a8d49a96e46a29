// Stand-in for the Edge event helpers: dialog materials from a resource, and event detection
// through the SCP framework ({"code": error} when it gives no answer).
package com.alipay.edge.event.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.edge.event.model.EdgeEMaterial;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.edge.scpevent.ScpFrameworkEvents;
import com.alipay.edge.scpevent.ScpFrameworkResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EdgeEventTool {
    public static List<EdgeEMaterial> buildMaterialList(String json) {
        try {
            List<EdgeEMaterial> list = JSON.parseArray(json, EdgeEMaterial.class);
            return list == null ? new ArrayList<EdgeEMaterial>() : list;
        } catch (Exception e) {
            return new ArrayList<EdgeEMaterial>();
        }
    }

    public static String sendScpEvent(JSONObject nativeConfig, String eventData, int cfg, int detectSwitch) {
        JSONObject properties = new JSONObject();
        properties.put("config", nativeConfig);
        properties.put("switch", detectSwitch);
        ScpFrameworkResult result = ScpFrameworkEvents.sendProtocolEvent("edge_event_detect", properties.toJSONString(),
                eventData == null ? new byte[0] : eventData.getBytes(StandardCharsets.UTF_8), cfg);
        if (result == null || result.error != 0) {
            JSONObject error = new JSONObject();
            error.put("code", result == null ? EdgeNativeBridge.UNAVAILABLE : result.error);
            return error.toJSONString();
        }
        return result.properties;
    }
}
