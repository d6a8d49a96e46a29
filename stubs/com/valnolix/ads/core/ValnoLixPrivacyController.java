// Stand-in for the ValnoLix ad SDK (ad service, not served): what the SDK may read.
package com.valnolix.ads.core;

import java.util.List;

public interface ValnoLixPrivacyController {
    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    boolean isCanGetAppList();

    List<String> getAppList();

    boolean isCanGetOaid();
}
