// Stand-in for the user SDK's state persistence: update() asks the main-thread handler
// (StateSaveHandler) to save the current register state; toSp writes it to SharedPreferences.
package com.alipay.user.mobile.register.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.inside.framework.LauncherApplication;

public class StateUtils {
    private static Handler handler;

    public static synchronized void update() {
        if (handler == null) {
            handler = new StateSaveHandler(Looper.getMainLooper());
        }
        handler.removeMessages(-1);
        handler.sendEmptyMessage(-1);
    }

    static void toSp(State state) {
        Context context = LauncherApplication.a();
        if (context == null || state == null) {
            return;
        }
        context.getSharedPreferences("aliuser_register_state", Context.MODE_PRIVATE).edit()
                .putInt("type", state.type).putString("token", state.token).putString("page", state.page)
                .putString("scene", state.scene).apply();
    }
}
