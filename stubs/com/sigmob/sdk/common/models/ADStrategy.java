package com.sigmob.sdk.common.models;

import java.util.Map;

// Stand-in for the Sigmob SDK's strategy for one network (not served; its strategy server is not here, so the
// caller builds it): the adapter class that serves the network, the network's app id, placement id and options.
public class ADStrategy {
    private final String adapterClass;
    private final String appId;
    private final String placementId;
    private final Map<String, Object> options;

    public ADStrategy(String adapterClass, String appId, String placementId, Map<String, Object> options) {
        this.adapterClass = adapterClass;
        this.appId = appId;
        this.placementId = placementId;
        this.options = options;
    }

    public String getAdapterClass() {
        return adapterClass;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacement_id() {
        return placementId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
