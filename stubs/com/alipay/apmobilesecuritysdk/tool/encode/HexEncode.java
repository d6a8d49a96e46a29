// Stand-in for the security SDK's hex helper (lower case).
package com.alipay.apmobilesecuritysdk.tool.encode;

public class HexEncode {
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data != null && i < data.length; i++) {
            sb.append(Character.forDigit((data[i] >> 4) & 0xf, 16)).append(Character.forDigit(data[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
