// Stand-in for the ValnoLix ad SDK (ad service, not served): what its ads share; an ad loads "no ad".
package com.valnolix.ads.core;

public abstract class ValnoLixAd {
    private final ValnoLixAdSlot slot;
    private final ValnoLixAdSdk.NoAdListener listener;

    protected ValnoLixAd(ValnoLixAdSlot slot, ValnoLixAdSdk.NoAdListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        ValnoLixAdSdk.noAd(slot, listener);
    }

    public void destroy() {
    }
}
