/*
 * Posts app notifications whose tap sends a broadcast back into the app. The constructor fixes the
 * sound and vibration choice and the request code. notifyPush builds a matching channel on Android
 * 8 and later, and relies on notification defaults on older systems.
 */
package com.valdato.realtimebus.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.valdato.realtimebus.R;

/**
 * 通知栏提醒：持有系统通知管理器与提醒时的声音、震动设置。
 */
public class NotifyUtil {

    public NotificationManager nm;
    public final int requestCode;
    public final boolean sound;
    public final boolean shock;
    /**
     * Kept as the application context, so a long-lived instance does not hold an activity.
     */
    private final Context context;

    public NotifyUtil(Context context, int requestCode, boolean sound, boolean shock) {
        this.nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.requestCode = requestCode;
        this.sound = sound;
        this.shock = shock;
        this.context = context.getApplicationContext();
    }

    /**
     * 推送通知：点击时发出 action.notifys（notify_title 为标题），由 MessageBroadcastReceivers 打开对应页面。
     */
    public void notifyPush(String title, String text) {
        // 每种声音、震动组合一个渠道：渠道建好后其设置不再改变
        String channel = "push_" + sound + "_" + shock;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channel, "推送消息", NotificationManager.IMPORTANCE_HIGH);
            if (!sound) mChannel.setSound(null, null);
            mChannel.enableVibration(shock);
            nm.createNotificationChannel(mChannel);
        }
        // setPackage limits the broadcast to this app's own receivers.
        Intent tap = new Intent("action.notifys").setPackage(context.getPackageName()).putExtra("notify_title", title);
        // FLAG_UPDATE_CURRENT puts the new title extra into an existing pending intent that has
        // the same request code.
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (shock ? Notification.DEFAULT_VIBRATE : 0))
                .build();
        // requestCode is also the notification ID, so a later push with the same code replaces the
        // earlier one.
        nm.notify(requestCode, notification);
    }
}
