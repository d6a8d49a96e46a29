// Stand-in for the ValnoLix ad SDK (ad service, not served): an ad's template.
package com.valnolix.ads.core.modle;

public class AdSpec {
    public int templateType;
    public int ratioWidth;
    public int ratioHeight;
    public boolean autoPlay;
    public boolean muted;
}
