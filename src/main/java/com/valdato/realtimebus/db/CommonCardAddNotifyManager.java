/*
 * Process-wide listener registry for common-card changes. A listener is stored once, compared with
 * equals, and all list access holds a lock on the list; both dispatch methods trigger the same
 * notification on the caller's thread.
 */
package com.valdato.realtimebus.db;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用卡（COMMON_CARD_BEAN）增删通知：卡管理页设置或取消常用卡后通知卡包刷新
 */
public class CommonCardAddNotifyManager {
    private static final CommonCardAddNotifyManager mInstance = new CommonCardAddNotifyManager();

    public interface OnCommonCardChange {
        void onCommonCardChange();
    }

    private final List<OnCommonCardChange> mListeners = new ArrayList<>();

    public static CommonCardAddNotifyManager getInstance() {
        return mInstance;
    }

    public void addOnCommonCardChangeListener(OnCommonCardChange listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeOnCommonCardChangeListener(OnCommonCardChange listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    public void dispatchAddChanage() {
        dispatch();
    }

    public void dispatchDelete() {
        dispatch();
    }

    private void dispatch() {
        List<OnCommonCardChange> listeners;
        synchronized (mListeners) {
            // Copying under the lock and calling outside it lets a listener add or remove
            // listeners during dispatch without a ConcurrentModificationException, and keeps the
            // lock free while callbacks run.
            listeners = new ArrayList<>(mListeners);
        }
        for (OnCommonCardChange listener : listeners) {
            listener.onCommonCardChange();
        }
    }
}
