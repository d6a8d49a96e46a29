// Stand-in for the ValnoLix ad SDK (ad service, not served): makes its player.
package com.valnolix.ads.common.video;

import android.content.Context;

public class VideoPlayerFactory {
    public static VideoPlayer create(Context context, int videoSource) {
        return new VideoPlayer(context);
    }
}
