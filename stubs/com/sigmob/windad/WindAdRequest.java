package com.sigmob.windad;

// Stand-in for the Sigmob SDK's ad request (not served): the Sigmob placement asked for.
public class WindAdRequest {
    public final String placementId;

    public WindAdRequest(String placementId) {
        this.placementId = placementId;
    }
}
