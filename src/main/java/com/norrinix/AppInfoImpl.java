/*
 * Holds an app's descriptive metadata (name, author, version, package size, description,
 * permissions and several links) as a mutable object that answers the getters declared by
 * ReaperAppMiitInfo. Callers fill it through the setters and the two add methods, then read it
 * through the inherited getter contract. The permission list starts empty and only grows, with
 * null arguments ignored. A static slot holds one shared ReaperAppMiitInfo, starting as null.
 */
package com.norrinix;

import com.norrinix.loader.ReaperAppMiitInfo;
import com.norrinix.loader.ReaperPermission;

import java.util.ArrayList;
import java.util.List;

public class AppInfoImpl extends ReaperAppMiitInfo {
    public String appName;
    public String authorName;
    public long packageSizeBytes;
    public String versionName;
    public String appDesc;
    /**
     * Created with the object so the add methods can append without a null check.
     */
    public List<ReaperPermission> permissions = new ArrayList<>();
    public String privacyAgreementUrl;
    public String functionDescUrl;
    public String iconUrl;
    public String permissionsUrl;

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setPackageSizeBytes(long packageSizeBytes) {
        this.packageSizeBytes = packageSizeBytes;
    }

    /**
     * Appends rather than replaces, so calling twice with the same list stores each permission
     * twice; a null list is skipped, but null elements inside a list are added as they are.
     */
    public void addPermissions(List<ReaperPermission> permissions) {
        if (permissions != null) {
            this.permissions.addAll(permissions);
        }
    }

    /**
     * A null permission is skipped, leaving the list unchanged.
     */
    public void addPermission(ReaperPermission permission) {
        if (permission != null) {
            this.permissions.add(permission);
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setFunctionDescUrl(String functionDescUrl) {
        this.functionDescUrl = functionDescUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    @Override
    public String getAppDesc() {
        return appDesc;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAuthorName() {
        return authorName;
    }

    @Override
    public String getFunctionDescUrl() {
        return functionDescUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public long getPackageSizeBytes() {
        return packageSizeBytes;
    }

    @Override
    public List<ReaperPermission> getPermissions() {
        return permissions;
    }

    @Override
    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    @Override
    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Uses the base class name and m-prefixed keys; appDesc and permissionsUrl are left out of
        // the text, and functionDescUrl is printed without quotes.
        return "ReaperAppMiitInfo{" +
                "mAppName='" + appName + '\'' +
                ", mAuthorName='" + authorName + '\'' +
                ", mIconUrl='" + iconUrl + '\'' +
                ", mPackageSizeBytes=" + packageSizeBytes +
                ", mVersionName='" + versionName + '\'' +
                ", mPrivacyAgreement='" + privacyAgreementUrl + '\'' +
                ", mPermissions=" + permissions +
                ", mFunctionDescUrl=" + functionDescUrl +
                '}';
    }

    /**
     * Shared across all instances and starts as null until some caller assigns it.
     */
    public static ReaperAppMiitInfo appInfo = null;
}
