/*
 * Callback contract that hands a caller an int type code with an untyped payload.
 */
package com.valdato.realtimebus.widget;

/**
 * 回调
 */
public interface CallBack {

    void onBackData(int type, Object object);
}
