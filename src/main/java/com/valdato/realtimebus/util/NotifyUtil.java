package com.valdato.realtimebus.util;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 通知栏提醒：持有系统通知管理器与提醒时的声音、震动设置。
 */
public class NotifyUtil {

    public NotificationManager nm;
    public final int requestCode;
    public final boolean sound;
    public final boolean shock;

    public NotifyUtil(Context context, int requestCode, boolean sound, boolean shock) {
        this.nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.requestCode = requestCode;
        this.sound = sound;
        this.shock = shock;
    }
}
