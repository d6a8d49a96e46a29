// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad's creative.
package com.valnolix.ads.core.modle;

public class AdMaterial {
    /** 2: video. */
    public int type;
    public String title;
    public String description;
    public String appName;
    public String iconUrl;
    public String imageUrl;
    public String videoUrl;
    public String videoCoverUrl;
    public String adLogo;
    /** Set for app downloads. */
    public AppInformation downloadInfo;
}
