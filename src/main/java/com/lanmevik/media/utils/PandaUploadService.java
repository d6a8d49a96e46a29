/*
 * Android service that takes channel, version, source and ad version from its start intent and
 * reports them to the server on a pooled background thread. Each start stops itself by its own
 * start id when its call returns.
 */
package com.lanmevik.media.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanmevik.media.utils.thread.YTThreadPoolProxyFactory;

/**
 * Sends the upload the managers ask for and, once the server took it, stores LASTREQUESTTIME,
 * which holds back the next upload for two hours.
 */
public class PandaUploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no intent there is nothing to send, so this start id is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String channelName = intent.getStringExtra("channelName");
        final String versionName = intent.getStringExtra("versionName");
        final String from = intent.getStringExtra("from");
        final String adVersion = intent.getStringExtra("adVersion");
        // uploadInfo blocks on the network, so it runs on the shared pool and not on the main
        // thread that calls onStartCommand.
        YTThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                String result = PandaServerUtil.uploadInfo(channelName, versionName, from, adVersion);
                if (!TextUtils.isEmpty(result) && !result.startsWith("Error")) {
                    PandaSharedPreference.putData("LASTREQUESTTIME", System.currentTimeMillis());
                }
                // stopSelf(startId) stops the service only when startId is the latest start it
                // received, so an earlier upload finishing does not end a newer one.
                stopSelf(startId);
            }
        });
        // START_NOT_STICKY means a killed service is not restarted to resend the upload.
        return START_NOT_STICKY;
    }
}
