// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): outcome codes of one kind of action.
package com.alipay.android.phone.inside.api.result.buscode;

public enum BusReceiveCardCode {
    SUCCESS, FAILED, PARAMS_ILLEGAL, TIMEOUT, ALIPAY_NOT_INSTALL, ALIPAY_UNMATCH, ALIPAY_SIGN_ERROR;

    public String getValue() {
        return "bus_receive_card." + name().toLowerCase(java.util.Locale.ROOT);
    }
}
