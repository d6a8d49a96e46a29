// Replacement for EasyPermission (zyq, not served here): the note shown to the user while a permission is asked.
package com.zyq.easypermission.bean;

public class PermissionAlertInfo {
    public final String title;
    public final String message;

    public PermissionAlertInfo(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
