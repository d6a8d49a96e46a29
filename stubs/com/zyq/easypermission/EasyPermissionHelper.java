// Replacement for EasyPermission (zyq, not served here): follows the current activity and hands the
// permission answers it forwards to the request that asked.
package com.zyq.easypermission;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class EasyPermissionHelper {
    private static final EasyPermissionHelper INSTANCE = new EasyPermissionHelper();

    final SparseArray<EasyPermission> pending = new SparseArray<>();
    /** Permissions asked of the system in this process. */
    final Set<String> asked = new HashSet<>();
    private WeakReference<Activity> top = new WeakReference<>(null);

    public static EasyPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                top = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (top.get() == activity) top.clear();
            }
        });
    }

    public Activity getTopActivity() {
        return top.get();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           Activity activity) {
        EasyPermission request = pending.get(requestCode);
        if (request == null) return;
        pending.remove(requestCode);
        request.onAnswer(activity, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EasyPermission request = pending.get(requestCode);
        Activity activity = top.get();
        if (request == null || activity == null) return;
        pending.remove(requestCode);
        request.onBackFromSettings(activity);
    }
}
