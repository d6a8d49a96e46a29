// Stand-in for the security SDK's Base64 helper (standard alphabet, no line breaks).
package com.alipay.apmobilesecuritysdk.tool.encode;

import android.util.Base64;

public class Base64Encode {
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }
}
