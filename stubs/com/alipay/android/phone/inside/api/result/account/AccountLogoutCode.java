// Stand-in for the Alipay Inside SDK (it works through the installed Alipay app and its cloud): outcome codes of one kind of action.
package com.alipay.android.phone.inside.api.result.account;

public enum AccountLogoutCode {
    SUCCESS, FAILED;

    public String getValue() {
        return "account_logout." + name().toLowerCase(java.util.Locale.ROOT);
    }
}
