// Replacement for EasyPermission (zyq, not served here): one permission request, asked of the system through
// the current activity (ActivityCompat.requestPermissions); the answer comes back through
// EasyPermissionHelper.onRequestPermissionsResult, which the activity forwards.
package com.zyq.easypermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermission {
    int requestCode;
    String[] perms = new String[0];
    boolean autoOpenAppDetails = true;
    PermissionAlertInfo alertInfo;
    EasyPermissionResult result;
    private AlertDialog alertDialog;

    public static EasyPermission build() {
        return new EasyPermission();
    }

    public EasyPermission mRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public EasyPermission mPerms(String... perms) {
        this.perms = perms == null ? new String[0] : perms;
        return this;
    }

    public EasyPermission setAutoOpenAppDetails(boolean autoOpen) {
        autoOpenAppDetails = autoOpen;
        return this;
    }

    public EasyPermission mAlertInfo(PermissionAlertInfo info) {
        alertInfo = info;
        return this;
    }

    public EasyPermission mResult(EasyPermissionResult result) {
        this.result = result;
        if (result != null) result.request = this;
        return this;
    }

    List<String> denied(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }

    public void requestPermission() {
        EasyPermissionHelper helper = EasyPermissionHelper.getInstance();
        Activity activity = helper.getTopActivity();
        if (activity == null) return;
        List<String> denied = denied(activity);
        if (denied.isEmpty()) {
            if (result != null) result.onPermissionsAccess(requestCode);
            return;
        }
        // Asked before, refused, and no rationale to show: the system will not ask again.
        List<String> forGood = new ArrayList<>();
        for (String p : denied) {
            if (helper.asked.contains(p) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                forGood.add(p);
            }
        }
        if (!forGood.isEmpty()) {
            refusedForGood(forGood);
            return;
        }
        helper.asked.addAll(denied);
        helper.pending.put(requestCode, this);
        if (alertInfo != null) {
            alertDialog = new AlertDialog.Builder(activity).setTitle(alertInfo.title)
                    .setMessage(alertInfo.message).create();
            alertDialog.show();
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    private void refusedForGood(List<String> perms) {
        boolean handled = result != null && result.onDismissAsk(requestCode, perms);
        if (!handled && autoOpenAppDetails) {
            if (result != null) result.openAppDetails();
            else openAppDetails();
        }
    }

    void openAppDetails() {
        Activity activity = EasyPermissionHelper.getInstance().getTopActivity();
        if (activity == null) return;
        EasyPermissionHelper.getInstance().pending.put(requestCode, this);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /** The system answered: report to the result. */
    void onAnswer(Activity activity, String[] permissions, int[] grantResults) {
        if (alertDialog != null) alertDialog.dismiss();
        alertDialog = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
        }
        if (permissions.length == 0) denied.addAll(Arrays.asList(perms));
        denied.retainAll(denied(activity));
        if (result == null) return;
        if (denied.isEmpty()) result.onPermissionsAccess(requestCode);
        else result.onPermissionsDismiss(requestCode, denied);
    }

    /** Back from the settings page: report what is granted now. */
    void onBackFromSettings(Activity activity) {
        List<String> denied = denied(activity);
        if (result == null) return;
        if (denied.isEmpty()) result.onPermissionsAccess(requestCode);
        else result.onPermissionsDismiss(requestCode, denied);
    }
}
