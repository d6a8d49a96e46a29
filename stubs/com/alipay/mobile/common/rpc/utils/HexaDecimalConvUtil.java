// Stand-in for the mPaaS RPC number helper: base-64 digits of a non-negative number.
package com.alipay.mobile.common.rpc.utils;

class HexaDecimalConvUtil {
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz+/";

    static String c10to64(long value) {
        StringBuilder sb = new StringBuilder();
        do {
            sb.append(DIGITS.charAt((int) (value & 63)));
            value >>>= 6;
        } while (value != 0);
        return sb.reverse().toString();
    }
}
