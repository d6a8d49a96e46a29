/*
 * Runs on the Looper it is given and reacts only to messages whose what is -1. For those it reads
 * the current State from the ActionCenter held by RegContext and passes it to StateUtils.toSp; any
 * other message does nothing here.
 */
package com.alipay.user.mobile.register.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.user.mobile.register.RegContext;
import com.alipay.user.mobile.register.store.ActionCenter;

final class StateSaveHandler extends Handler {
    StateSaveHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (-1 == msg.what) {
            ActionCenter center = RegContext.getInstance().actionCenter;
            // With no action center yet there is no state to save, so the message is dropped.
            if (null == center) {
                return;
            }
            StateUtils.toSp(center.getState());
        }
    }
}
