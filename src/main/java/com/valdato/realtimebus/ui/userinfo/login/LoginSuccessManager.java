/*
 * Keeps a process-wide list of callbacks to run when login succeeds. Callers get the single
 * instance from getInstance, register with addLoginChangeListener and remove themselves when done.
 * A login path calls dispatchLoginChanage to notify every registered listener.
 */
package com.valdato.realtimebus.ui.userinfo.login;

import java.util.ArrayList;
import java.util.List;

public class LoginSuccessManager {

    private static LoginSuccessManager mInstance;

    private List<LoginSuccessListener> mLoginSuccessListener = new ArrayList<>();

    public interface LoginSuccessListener {
        void onLoginSuccess();
    }

    public static LoginSuccessManager getInstance() {
        if (mInstance == null) {
            mInstance = new LoginSuccessManager();
        }
        return mInstance;
    }

    public void addLoginChangeListener(LoginSuccessListener listener) {
        synchronized (mLoginSuccessListener) {
            // The contains check keeps each listener registered at most once, so adding it again
            // does not cause a second notification.
            if (!mLoginSuccessListener.contains(listener)) {
                mLoginSuccessListener.add(listener);
            }
        }
    }

    public void dispatchLoginChanage() {
        synchronized (mLoginSuccessListener) {
            // Callbacks run in registration order on the calling thread while the list lock is
            // held.
            for (LoginSuccessListener listener : mLoginSuccessListener) {
                listener.onLoginSuccess();
            }
        }
    }

    public void removeLoginChangeListener(LoginSuccessListener listener) {
        synchronized (mLoginSuccessListener) {
            if (mLoginSuccessListener.contains(listener)) {
                mLoginSuccessListener.remove(listener);
            }
        }
    }
}
