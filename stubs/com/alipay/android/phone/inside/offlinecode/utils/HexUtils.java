// Stand-in for the Inside SDK's hex helper (lower case).
package com.alipay.android.phone.inside.offlinecode.utils;

class HexUtils {
    static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
