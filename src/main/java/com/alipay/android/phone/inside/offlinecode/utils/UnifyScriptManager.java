/*
 * Fetches a script by bizCode and scheme, keeps an encrypted copy in the app's files directory,
 * and checks an HMAC-MD5 over it before handing it out. get first reads and decrypts the cached
 * file. If the file is missing, unreadable or fails the MAC check, get requests a fresh copy over
 * RPC, verifies it the same way and writes it back encrypted. One instance is shared through
 * getInstance, and all persistent state lives in the cache files.
 */
package com.alipay.android.phone.inside.offlinecode.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.rpc.ScardCenterRpcProvider;
import com.alipay.android.phone.inside.offlinecode.rpc.model.ScardCenterRes;
import com.alipay.android.phone.inside.storage.file.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UnifyScriptManager {


    /**
     * Returns the scriptCode field of the JSON result only when the response code is SUCCESS, and
     * null otherwise. Each outcome is logged with ruleMd5, rpcVersion and the code. Any exception,
     * including a null response, is logged and becomes null.
     */
    private String downloadScript(String bizCode, String scheme, String ruleMd5, String rpcVersion) {
        try {
            Context context = LauncherApplication.a();
            String script = null;


            ScardCenterRpcProvider scardCenterRpcProvider = new ScardCenterRpcProvider();
            ScardCenterRes scardCenterRes = scardCenterRpcProvider.unifyQueryScript(context, bizCode, scheme, ruleMd5, rpcVersion);


            if (TextUtils.equals(scardCenterRes.code, "SUCCESS")) {
                script = scardCenterRes.getJSONResult().getString("scriptCode");
            }
            LoggerFactory.d()
                    .a(TAG, BehaviorType.EVENT, "UnifyTrafficScriptDownload")
                    .a(ruleMd5)
                    .b(rpcVersion)
                    .c(scardCenterRes.code);


            return script;
        } catch (Exception e) {
            LoggerFactory.e().a(TAG, "UnifyTrafficScriptDownloadEx", e);
            return null;
        }
    }

    /**
     * Cache directory used by load, save and delete; each of them resolves file names relative to
     * it.
     */
    private static String getScriptCachePath() throws Exception {
        Context context = LauncherApplication.a();
        return context.getFilesDir().getAbsolutePath()
                + File.separator
                + "buscode_scripts";
    }

    /**
     * A missing file is logged as status false and signalled with FileNotFoundException so that
     * get takes its download branch. An existing file is read whole and decrypted, and any
     * decryption failure also propagates to get.
     */
    private String loadFromFile(String fileName) throws Exception {
        String path = getScriptCachePath();
        File scriptFile = new File(path, fileName);
        if (!scriptFile.exists()) {
            LoggerFactory.d()
                    .a(TAG, BehaviorType.EVENT, "UnifyTrafficScriptLocalStatus")
                    .a("false")
                    .c("cache");
            throw new FileNotFoundException(fileName);
        }
        LoggerFactory.d()
                .a(TAG, BehaviorType.EVENT, "UnifyTrafficScriptLocalStatus")
                .a("true")
                .c("cache");


        String encryptStr = FileUtils.a(scriptFile);
        String script = Encryption.decrypt(encryptStr);
        return script;
    }

    /**
     * Creates the directory and the file if needed, then overwrites the file with the encrypted
     * script. Failures are only logged, so get still returns a verified script even when saving it
     * fails.
     */
    private void saveToFile(String fileName, String script) {
        try {
            String path = getScriptCachePath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File scriptFile = new File(dir, fileName);
            if (!scriptFile.exists()) {
                scriptFile.createNewFile();
            }


            FileUtils.a(scriptFile.getAbsolutePath(), Encryption.encrypt(script));
        } catch (Exception e) {
            LoggerFactory.e().a(TAG, "UnifyTrafficScriptSaveFileEx", e);
        }
    }


    public static final String CLIENT_SDK_VERSION = "0.0.5";

    /**
     * Deleting a file that does not exist does nothing, and errors are logged rather than thrown.
     */
    public void delete(String fileName) {
        try {
            String path = getScriptCachePath();
            File scriptFile = new File(path, fileName);
            if (scriptFile.exists()) {
                scriptFile.delete();
            }
        } catch (Exception e) {
            LoggerFactory.e().a(TAG, "UnifyTrafficScriptDeleteFileEx", e);
        }
    }

    /**
     * Hex-encodes the HMAC-MD5 of messageStr, keyed with signKey, using platform-default-charset
     * bytes for both. It compares the result with scriptMacStr by exact string equality, so case
     * must match HexUtils output. Setup failures return false, but a null messageStr or signKey
     * throws before the try.
     */
    public static boolean verifySign(String messageStr, String scriptMacStr, String signKey) {
        byte[] message = messageStr.getBytes();

        byte[] keyBytes = signKey.getBytes();
        SecretKey key = new SecretKeySpec(keyBytes, "HmacMD5");
        try {
            Mac mac = Mac.getInstance(key.getAlgorithm());
            mac.init(key);
            return scriptMacStr.equals(HexUtils.toHexString(mac.doFinal(message)));
        } catch (Exception ex) {
            return false;
        }
    }

    // Uses the cached script if its MAC matches, otherwise downloads, verifies and caches a fresh copy.
    public String get(String bizCode, String scheme, String fileName, String ruleMd5, String rpcVersion, String scriptMac) {
        try {
            String script = loadFromFile(fileName);
            // The HMAC key is rpcVersion, so a cached file that was signed under a different
            // rpcVersion fails this check and is re-downloaded.
            boolean success = verifySign(script, scriptMac, rpcVersion);
            if (success) {
                return script;
            } else {
                LoggerFactory.d()
                        .a(TAG, BehaviorType.EVENT, "UnifyTrafficScriptSignNotMatch")
                        .a(ruleMd5)
                        .b(rpcVersion)
                        .c("cache");
                delete(fileName);
                // Thrown into the method's own catch so that a bad cache takes the same download
                // path as a missing one.
                throw new Exception("scriptMac not match");
            }
        } catch (Exception e) {
            String script = downloadScript(bizCode, scheme, ruleMd5, rpcVersion);
            boolean success = verifySign(script, scriptMac, rpcVersion);
            if (success) {
                saveToFile(fileName, script);
                return script;
            } else {
                LoggerFactory.d()
                        .a(TAG, BehaviorType.EVENT, "UnifyTrafficScriptSignNotMatch")
                        .a(ruleMd5)
                        .b(rpcVersion)
                        .c("download");
                // A downloaded script that fails verification is neither cached nor returned.
                throw new RuntimeException();
            }
        }
    }

    private static final String TAG = "UnifyScriptManager";

    private UnifyScriptManager() {

    }

    /**
     * The JVM initializes Holder once, on the first getInstance call, so one instance is created
     * without explicit locking.
     */
    private static class Holder {
        static UnifyScriptManager instance = new UnifyScriptManager();
    }

    public static UnifyScriptManager getInstance() {
        return Holder.instance;
    }


}
