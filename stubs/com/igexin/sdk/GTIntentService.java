// Stand-in for the Getui push SDK (it needs Getui's push cloud and a device): the app's receiver of push events. A plain
// service: a host or test calls the callbacks, or starts it with an Intent holding EXTRA_PAYLOAD (bytes) to hand it
// one pass-through message.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public static final String EXTRA_PAYLOAD = "payload";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] payload = intent == null ? null : intent.getByteArrayExtra(EXTRA_PAYLOAD);
        if (payload != null) {
            long now = System.currentTimeMillis();
            onReceiveMessageData(this, new GTTransmitMessage(null, PushManager.getInstance().getClientid(this),
                    getPackageName(), "task" + now, "msg" + now, payload));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
