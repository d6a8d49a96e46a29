package com.norrinix.loader;

import java.util.List;

// Missing type of the Reaper ad SDK: the app facts (MIIT disclosure) a host hands to the SDK.
public abstract class ReaperAppMiitInfo {
    public abstract String getAppDesc();

    public abstract String getAppName();

    public abstract String getAuthorName();

    public abstract String getFunctionDescUrl();

    public abstract String getIconUrl();

    public abstract long getPackageSizeBytes();

    public abstract List<ReaperPermission> getPermissions();

    public abstract String getPermissionsUrl();

    public abstract String getPrivacyAgreementUrl();

    public abstract String getVersionName();
}
