// Stand-in for an Edge event's monitor record.
package com.alipay.edge.event.model;

import java.util.HashMap;
import java.util.Map;

public class EdgeEResult {
    protected final Map<String, String> monitorData = new HashMap<String, String>();

    public Map<String, String> getMonitorData() {
        return monitorData;
    }
}
