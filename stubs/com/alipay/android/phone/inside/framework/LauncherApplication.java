// Stand-in for the Inside SDK's application holder: answers the running Application.
package com.alipay.android.phone.inside.framework;

import android.content.Context;

public class LauncherApplication {
    /** The process's Application, or null before one exists. */
    public static Context a() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
