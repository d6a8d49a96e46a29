// Replacement for EasyPermission (zyq, not served here): hears how a permission request ended.
package com.zyq.easypermission;

import java.util.List;

public abstract class EasyPermissionResult {
    EasyPermission request;

    /** Every permission asked for is granted. */
    public void onPermissionsAccess(int requestCode) {
    }

    /** The user refused these permissions. */
    public void onPermissionsDismiss(int requestCode, List<String> permissions) {
    }

    /**
     * These permissions were refused for good, so the system will not ask again. Return true when handled;
     * false lets the request open the app's settings page if it was built to.
     */
    public boolean onDismissAsk(int requestCode, List<String> permissions) {
        return false;
    }

    /** Opens the app's settings page; coming back re-checks the permissions. */
    public void openAppDetails() {
        if (request != null) request.openAppDetails();
    }
}
