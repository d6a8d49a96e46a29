// Stand-in for the security SDK's digest helper: SHA-256 as hex.
package com.alipay.apmobilesecuritysdk.tool.encode;

import java.security.MessageDigest;

public class DigestEncode {
    public static String encode(byte[] data) {
        try {
            return HexEncode.encode(MessageDigest.getInstance("SHA-256").digest(data == null ? new byte[0] : data));
        } catch (Exception e) {
            return "";
        }
    }
}
