// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): outcome codes of one kind of action.
package com.alipay.android.phone.inside.api.result.buscode;

public enum BusCardListCode {
    FAILED, PARAMS_ILLEGAL, UNAUTH;

    public String getValue() {
        return "bus_card_list." + name().toLowerCase(java.util.Locale.ROOT);
    }
}
