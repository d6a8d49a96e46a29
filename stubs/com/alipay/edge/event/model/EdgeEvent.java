// Stand-in for an Edge behaviour event: its type and parameters; the event data is the parameters
// as JSON.
package com.alipay.edge.event.model;

import com.alipay.edge.event.constant.EdgeEventConstant;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EdgeEvent {
    private final EdgeEventConstant.EventEnum eventType;
    private final Map<String, String> params = new ConcurrentHashMap<String, String>();

    public EdgeEvent(EdgeEventConstant.EventEnum eventType) {
        this.eventType = eventType;
    }

    public EdgeEventConstant.EventEnum getEventType() {
        return eventType;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void putParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public String getEventData() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return eventType.getLabel() + getEventData();
    }
}
