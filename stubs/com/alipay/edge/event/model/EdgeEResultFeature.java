// Stand-in for the monitor record of an Edge feature event.
package com.alipay.edge.event.model;

public class EdgeEResultFeature extends EdgeEResult {
    public EdgeEResultFeature(EdgeEvent event) {
        monitorData.put("event", event.getEventType().getLabel());
    }

    private void set(String key, Object value) {
        monitorData.put(key, String.valueOf(value));
    }

    public void setResultFlag(int flag) { set("resultFlag", flag); }

    public void setRpcResult(String result) { set("rpcResult", result); }

    public void setErrorCode(String code) { set("errorCode", code); }

    public void setExceptionCode(int code) { set("exceptionCode", code); }

    public void setScpResult(String result) { set("scpResult", result); }
}
