// Stand-in for the WindMill mediation SDK (ad host, not served): the network that served an ad.
package com.windmill.sdk.models;

public class AdInfo {
    private final int networkId;

    public AdInfo(int networkId) {
        this.networkId = networkId;
    }

    public int getNetworkId() {
        return networkId;
    }
}
