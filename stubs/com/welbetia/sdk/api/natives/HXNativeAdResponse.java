// Stand-in for the Welbetia ("HX") ad SDK (ad service, not served): one loaded native ad (the
// stand-in never has one).
package com.welbetia.sdk.api.natives;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface HXNativeAdResponse {
    interface ComplianceInfo {
        String getAppName();

        String getVersionName();

        String getDeveloper();

        String getPrivacyUrl();

        String getPermissionUrl();

        String getDescriptionUrl();
    }

    double getECPM();

    String getTitle();

    String getDescription();

    String getIconUrl();

    String getMainImageUrl();

    Bitmap getLogo();

    ComplianceInfo getComplianceInfo();

    void bindUnifiedView(ViewGroup root, List<View> clickViews, List<View> creativeViews, HXNativeAdInteractionListener listener);
}
