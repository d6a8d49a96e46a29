// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): initialize() registers this install
// and gives it a client id (kept in the app's preferences); aliases are kept there too. Nothing is sent anywhere.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getString("cid", null) == null) {
            p.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** Null until initialize() has run once on this install. */
    public String getClientid(Context context) {
        return context == null ? null : prefs(context).getString("cid", null);
    }

    public boolean bindAlias(Context context, String alias) {
        if (getClientid(context) == null || alias == null || alias.isEmpty()) return false;
        prefs(context).edit().putString("alias", alias).apply();
        return true;
    }

    /** isSelf: unbind from this install only (the only kind the stand-in has). */
    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        SharedPreferences p = prefs(context);
        if (alias == null || !alias.equals(p.getString("alias", null))) return false;
        p.edit().remove("alias").apply();
        return true;
    }

    /** A receipt for a received message; accepted once the install is registered. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return getClientid(context) != null && taskId != null && messageId != null;
    }
}
