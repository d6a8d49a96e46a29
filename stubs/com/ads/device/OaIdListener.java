package com.ads.device;

// Missing piece of the ad aggregator: receives the OAID (or the random id standing in for it).
public interface OaIdListener {
    void callBack(String oaId);
}
