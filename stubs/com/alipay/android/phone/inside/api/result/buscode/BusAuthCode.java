// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): outcome codes of one kind of action.
package com.alipay.android.phone.inside.api.result.buscode;

public enum BusAuthCode {
    SUCCESS, FAILED, PARAMS_ILLEGAL, TIMEOUT, ALIPAY_NOT_INSTALL, ALIPAY_SIGN_ERROR, ALIPAY_VERSION_UNMATCH;

    public String getValue() {
        return "bus_auth." + name().toLowerCase(java.util.Locale.ROOT);
    }
}
