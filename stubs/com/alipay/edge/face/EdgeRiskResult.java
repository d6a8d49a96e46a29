// Stand-in for the Edge engine's risk answer, kept as JSON between threads (toStringEx / the
// String constructor).
package com.alipay.edge.face;

import org.json.JSONObject;

public class EdgeRiskResult {
    public int status;
    public int result;
    public int needSync;
    public String sealedData = "";
    public String data = "";

    public EdgeRiskResult() {
    }

    public EdgeRiskResult(int status) {
        this.status = status;
    }

    public EdgeRiskResult(String json) {
        try {
            JSONObject o = new JSONObject(json);
            status = o.optInt("status");
            result = o.optInt("result");
            needSync = o.optInt("needSync");
            sealedData = o.optString("sealedData");
            data = o.optString("data");
        } catch (Exception e) {
            status = 108;
        }
    }

    public String toStringEx() {
        try {
            return new JSONObject().put("status", status).put("result", result).put("needSync", needSync)
                    .put("sealedData", sealedData).put("data", data).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
