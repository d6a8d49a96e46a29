/*
 * Callback for the three outcomes of a payment: success, cancel and error.
 */
package com.valdato.realtimebus.util;

public interface PayResultListener {
    void onPaySuccess();

    void onPayCancel();

    void onPayError();

}
