// Stand-in for the ValnoLix ad SDK (ad service, not served): how its player plays.
package com.valnolix.ads.common.video;

public class VideoPlayerConfig {
    public boolean autoPlay;
    public boolean muted;
}
