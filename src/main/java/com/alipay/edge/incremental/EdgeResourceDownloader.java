/*
 * Downloads a resource described by a JSON object, checks the signature that trails the downloaded
 * bytes, and returns the decrypted payload or null. downloadResource validates the url, salt and
 * option fields, reads the bytes from the url, then passes them through verifyCipher and
 * decryptCipher in that order. verifyCipher splits off the last 33 bytes as the signature and
 * checks it against the salt. decryptCipher first tries a framework decrypt event when a remote
 * switch gives a positive timeout, and otherwise decrypts through the native bridge.
 */
package com.alipay.edge.incremental;

import com.alipay.apmobilesecuritysdk.secencrypt.bridge.SecEncryptNativeBridge;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.config.OnlineHostConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.scpevent.ScpFrameworkEvents;
import com.alipay.edge.utils.EdgeStorageUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import org.json.JSONObject;

@MpaasClassInfo(BundleName="android-phone-thirdparty-mobilesecuritysdk", ExportJarName="unknown", Level="framework", Product="安全")
public class EdgeResourceDownloader {

    private static final String TAG = "downloader";

    /*
     * try to download resource files from server, and return the decrypted bytes or null
     */
    public static byte[] downloadResource(JSONObject resInfo) {
        try {
            if (resInfo == null) {
                MLog.d(TAG, "download failed: null description");
                return null;
            }

            // All three keys must be present; the log prints three true/false flags in
            // url|salt|option order so the missing one can be seen.
            if (!resInfo.has("url") || !resInfo.has("salt") || !resInfo.has("option")) {
                MLog.d(TAG, "download failed: partial description, " + resInfo.has("url") + "|" + resInfo.has("salt") + "|" + resInfo.has("option"));
                return null;
            }

            // Only option 0 is handled; any other value stops here.
            int option = StringTool.parseInt(resInfo.getString("option"), 0);
            if (option != 0) {
                MLog.d(TAG, "download failed: invalid option: " + option);
                return null;
            }

            String url = resInfo.getString("url");
            if (url.isEmpty()) {
                MLog.d(TAG, "download failed: empty url");
                return null;
            }

            String salt = resInfo.getString("salt");
            if (salt.isEmpty()) {
                MLog.d(TAG, "download failed: empty salt");
                return null;
            }
            
            // The bytes are expected to be the cipher followed by a 33-byte signature.
            byte[] rawBytes = EdgeStorageUtils.readFileFromUrl(url);
            
            if (rawBytes == null || rawBytes.length == 0) {
                MLog.d(TAG, "download failed: empty raw");
                return null;
            }

            MLog.v(TAG, "download success: raw length: " + rawBytes.length);

            byte[] cipherBytes = verifyCipher(rawBytes, salt);
            if (cipherBytes == null || cipherBytes.length == 0) {
                MLog.d(TAG, "download failed, empty cipher");
                return null;
            }
            
            /*
             * try send scp event to framework, use simple decrypt event
             */
            byte[] plainBytes = decryptCipher(cipherBytes);
            return plainBytes;
        } catch (Exception e) {
            // Any exception lands here and yields null. This includes a JSON type error, or a
            // download shorter than 33 bytes, which makes verifyCipher allocate a negative-sized
            // array.
            MLog.d(TAG, "download exception: " + e.getMessage());
        }
        
        return null;
    }

    /*
     * verify signature and remove, return the raw cipher or null
     * 
     * signature length : 33
     */
    private static byte[] verifyCipher(byte[] srcData, String salt) {
        // The last 33 bytes are the signature. For example, a 100-byte download gives a 67-byte
        // cipher from bytes 0..66 and a signature from bytes 67..99.
        int cipherLength = srcData.length - 33;
        byte[] cipher = new byte[cipherLength];
        byte[] signature = new byte[33];
        // getBytes uses the platform default charset, so the native check sees the salt in that
        // encoding.
        byte[] saltBytes = salt.getBytes();
        
        System.arraycopy(srcData, 0, cipher, 0, cipherLength);
        System.arraycopy(srcData, cipherLength, signature, 0, 33);
        
        if (!SecEncryptNativeBridge.checkSignSaltByte(cipher, signature, saltBytes)) {
            MLog.d(TAG, "verify failed: cipher len[" + cipherLength + "]" + ", signature len[33], salt[" + salt + "]");
            return null;
        }
        
        return cipher;
    }

    /*
     * try send scp event to framework for decrypt cipher, use simple decrypt event
     * if failed, decrypt in native, and return plain bytes
     */
    private static byte[] decryptCipher(byte[] cipherBytes) {
        // option is always 0 here and is passed to both decrypt paths; config carries the online
        // host type into the native decrypt only.
        int option = 0;
        int config = OnlineHostConfig.getInstance().getHostType();
        MLog.v(TAG, "decode config: " + config + ", " + option);

        /*
         * try send simple decrypt event
         */
        int timeout = StringTool.parseInt(GlobalConfig.getSwitch("scp_framework_sync_decrypt_switch"), 0);
        if (timeout > 0) {
            MLog.v(TAG, "scp framework decrypt event send with cipher length[" + cipherBytes.length + "], config[" + option + "], timeout[" + timeout + "]");
            byte[] plainBytes = ScpFrameworkEvents.simpleDecryptEvent(cipherBytes, option, timeout);
            // A null from the framework event falls through to the native decrypt, so that path
            // serves as the fallback.
            if (plainBytes != null) {
                return plainBytes;
            }
        }

        /*
         * otherwise decrypt with native bridge
         */
        byte[] plainBytes = SecEncryptNativeBridge.aesDecrypt(cipherBytes, config, option);
        // The native result is returned unchecked and may be null.
        return plainBytes;
    }

}
