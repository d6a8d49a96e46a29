// Stand-in for the ValnoLix ad SDK (ad service, not served): the app an ad offers.
package com.valnolix.ads.core.modle;

public class AppInformation {
    public String appPackageName;

    public String getAppPackageName() {
        return appPackageName;
    }
}
