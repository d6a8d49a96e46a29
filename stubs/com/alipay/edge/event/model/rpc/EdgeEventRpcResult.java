// Stand-in for the Edge gateway's answer to an event report.
package com.alipay.edge.event.model.rpc;

import java.util.HashMap;
import java.util.Map;

public class EdgeEventRpcResult {
    public boolean success;
    public String result;
    public Map<String, String> extInfo = new HashMap<String, String>();

    @Override
    public String toString() {
        return "{success=" + success + ", result=" + result + ", extInfo=" + extInfo + "}";
    }
}
