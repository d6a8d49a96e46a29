// Stand-in for the ValnoLix ad SDK (ad service, not served): puts the video's mute button under
// the skip button of a shake splash.
package com.valnolix.ads.core.ui.widget;

import com.valnolix.ads.common.video.VideoPlayer;

public class MutePositionTask implements Runnable {
    private final SplashShakeLayout layout;
    private final VideoPlayer player;

    public MutePositionTask(SplashShakeLayout layout, VideoPlayer player) {
        this.layout = layout;
        this.player = player;
    }

    @Override
    public void run() {
        if (layout.countdownView != null) {
            player.setMutePosition(layout.getWidth() - layout.countdownView.getRight(), layout.countdownView.getBottom());
        }
    }
}
