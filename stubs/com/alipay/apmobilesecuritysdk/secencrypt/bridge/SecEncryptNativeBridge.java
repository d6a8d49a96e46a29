// Stand-in for the security SDK's native crypto (keys live in the native library, absent here):
// every call answers failure (null / false).
package com.alipay.apmobilesecuritysdk.secencrypt.bridge;

public class SecEncryptNativeBridge {
    public static byte[] encryptByte(byte[] data) { return null; }

    public static byte[] decryptByte(byte[] data) { return null; }

    public static byte[] aesDecrypt(byte[] data, int config, int option) { return null; }

    public static boolean checkSignSaltByte(byte[] data, byte[] signature, byte[] salt) { return false; }
}
