// Stand-in for the ValnoLix ad SDK (ad service, not served): one ad.
package com.valnolix.ads.core.modle;

public class AdData {
    public AdSpec spec = new AdSpec();
    public AdMaterial material = new AdMaterial();
    public AppInformation appInformation;
    public AdInfo adInfo = new AdInfo();
    public TemplateInfo templateInfo = new TemplateInfo();

    public static class AdInfo {
        public int adType;
    }

    public static class TemplateInfo {
        public int sceneType;
    }
}
