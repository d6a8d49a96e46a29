// Stand-in for the Domob ad SDK (ad service, not served): SDK settings.
package com.domob.sdk.common.config;

public class DMConfig {
    private PermissionConfig permission = new PermissionConfig();

    public DMConfig setPermission(PermissionConfig permission) {
        this.permission = permission;
        return this;
    }

    public PermissionConfig getPermission() {
        return permission;
    }

    public String getSdkVersion() {
        return "standin-1.0";
    }
}
