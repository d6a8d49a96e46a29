// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): what the SDK may read.
package com.welbetia.sdk.api;

import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.List;

public interface HXCustomController {
    boolean isCanUseLocation();

    Location getLocation();

    boolean isCanUsePhoneState();

    String getDevImei();

    boolean isCanUseAndroidId();

    String getAndroidId();

    boolean isCanUseOaid();

    String getDevOaid();

    boolean isCanUseAppList();

    List<PackageInfo> getInstallPackageInfoList();
}
