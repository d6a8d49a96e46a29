// Stand-in for the WindMill mediation SDK (ad host, not served): base of custom reward adapters.
package com.windmill.sdk.custom;

public abstract class WMCustomRewardAdapter extends WMCustomInterstitialAdapter {

    public final void callVideoAdReward(boolean valid) {
        event(REWARD, valid);
    }

    public final void callVideoAdPlayComplete() {
        event(COMPLETE, null);
    }

    public final void callVideoAdSkipped() {
        event(SKIP, null);
    }
}
