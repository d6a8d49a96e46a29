// Stand-in for the WindMill mediation SDK (ad host, not served): the reward a video granted.
package com.windmill.sdk.reward;

public class WMRewardInfo {
    private final boolean isReward;

    public WMRewardInfo(boolean isReward) {
        this.isReward = isReward;
    }

    public boolean isReward() {
        return isReward;
    }
}
