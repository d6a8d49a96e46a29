/*
 * Wraps a native bridge in encrypt, decrypt and lookup operations, each forwarding its inputs to
 * EdgeNativeBridge.scpInvokeEvent under a fixed event id. Most operations then report elapsed
 * time, a result code and usually the input length to LogHandler.log under tag "stee". init must
 * succeed first: until it sets the shared inited flag, the crypto and lookup methods return null,
 * and release clears that flag again. The white-box pair also runs a lazy, double-checked setup
 * under its own lock and then serialises each call on the same lock init uses. Every method
 * catches EdgeException, so failures show up as a null or error-code result plus a logged code
 * rather than a thrown exception.
 */
package com.alipay.softtee.component;

import android.text.TextUtils;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.softtee.LogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Every public operation follows one pattern: reject null input with code 6, require
 * initialisation (code 3), call the native event, and log in a finally block so the timing record
 * is written on every exit path of the try.
 */
@MpaasClassInfo(ExportJarName="unknown", BundleName="android-phone-thirdparty-mobilesecuritysdk", Product="安全", Level="framework")
public class CryptoComponent implements ICryptoComponent {

    private static final boolean ENABLE_STEE_CRYPTO = false;
    /**
     * Guards the inited transitions in init and release, and is also held for the whole native
     * call in wbDecrypt and wbEncrypt, so white-box calls run one at a time and never overlap an
     * init or release.
     */
    private static final Object lock = new Object();
    /**
     * Kept apart from lock: initWB runs before the white-box methods take lock, so the two
     * monitors are never held together.
     */
    private static final Object WB_INIT_LOCK = new Object();
    /**
     * Substituted for an empty or null userName by staticEncrypt and staticDecrypt.
     */
    private static final String DF_TAG = "df";
    /**
     * Set only by init, after initCrypto returns 0, and read without the lock as a fast path by
     * init and by every operation.
     */
    private boolean inited = false;
    /**
     * Set only when the white-box setup event returns 0; release resets it so the next white-box
     * call redoes setup.
     */
    private boolean mWBInited = false;

    /**
     * Returns 0 for success and otherwise the native or exception error code, but the log always
     * gets the raw native value: a native 2010 is returned as 0 yet logged as stee_rtv=2010.
     */
    private int initCrypto() {
        long tStart = System.currentTimeMillis();
        int rtv = 0;
        int ret = 0;

        try {
            rtv = (int) EdgeNativeBridge.scpInvokeEvent(314226050);
            // Codes 2009, 2010 and 2011 are returned to the caller as success
            if (rtv != 2009 &&
                    rtv != 2010 &&
                    rtv != 2011) {
                ret = rtv;
            }


        } catch (EdgeException e) {

            // rtv is left at 0 on this path, so the log shows 0 even though the exception's error
            // code is what the caller receives.
            ret = e.getErrorCode();

        } finally {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_rtv", String.valueOf(rtv));
            LogHandler.log("stee", "crypto_init", props);
        }
        return ret;
    }

    /**
     * Double-checked: the unsynchronised read skips the lock once setup has succeeded, and the
     * second read inside the lock stops two racing threads from both calling the native setup. An
     * already-set flag returns 0 with no log entry; a failed attempt leaves the flag false, so the
     * next call retries.
     */
    private int initWB() {
        int ret = 0;
        if (!mWBInited) {
            synchronized (WB_INIT_LOCK) {
                if (!mWBInited) {
                    long tStart = System.currentTimeMillis();
                    try {
                        ret = (int) EdgeNativeBridge.scpInvokeEvent(18617772);
                        if (ret == 0) {
                            mWBInited = true;
                        }
                    } catch (EdgeException e) {
                        ret = e.getErrorCode();
                    } finally {
                        Map<String, String> props = new HashMap();
                        props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
                        props.put("stee_rtv", String.valueOf(ret));
                        LogHandler.log("stee", "wb_init", props);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns the native result or exception error code unchanged, unlike initCrypto which maps
     * some codes to 0, and tags its log entry with the fixed name "crypto_ta".
     */
    private int loadTA() {
        long tStart = System.currentTimeMillis();
        int rtv = 0;
        String taName = "crypto_ta";
        try {
            rtv = (int) EdgeNativeBridge.scpInvokeEvent(1862060293);

        } catch (EdgeException e) {
            rtv = e.getErrorCode();
        } finally {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_ta_name", taName);
            LogHandler.log("stee", "core_init", props);
        }
        return rtv;
    }

    /**
     * A null data array returns null and logs code 6 without touching the native side. Otherwise
     * the not-initialised case throws inside the try so that it flows through the same catch and
     * finally as a native failure; for example an uninitialised call with 16 bytes logs stee_rtv=3
     * and stee_data_len=16 and returns null.
     */
    public byte[] decrypt(byte[] data, EncryptType type) {
        long tStart = System.currentTimeMillis();
        byte[] plainData = null;

        if (data == null) {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(6));
            if(data != null)
                props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "decrypt", props);

            return plainData;
        }

        int rtv = 0;
        try {
            if (!inited) {
                throw new EdgeException(3);
            }
            plainData = (byte[]) EdgeNativeBridge.scpInvokeEvent(-1063568271, data, type.getValue());

        } catch ( EdgeException e) {
            rtv = e.getErrorCode();

        } finally {

            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(rtv));
            // data is known non-null here because the null case returned earlier.
            props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "decrypt", props);
        }
        return plainData;
    }

    @Override
    public byte[] dynamicDecryptUncopy(byte[] data) {
        long tStart = System.currentTimeMillis();
        byte[] plainData = null;

        if (data == null) {
            MLog.a("ttm", "动态加解密解密失败: ", new EdgeException(6));
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_rtv", String.valueOf(6));
            if(data != null)
                props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "uncopy_dec", props);

            return plainData;
        }

        int rtv = 0;
        try {
            if (!inited) {
                throw new EdgeException(3);
            }
            plainData = (byte[]) EdgeNativeBridge.scpInvokeEvent(-1791144970, new Object[]{data});

        } catch ( EdgeException e) {
            rtv = e.getErrorCode();

        } finally {
            // Only a non-zero code reaches MLog.a; a successful call just writes the timing
            // record.
            if (rtv != 0){
                MLog.a("ttm", "动态加解密解密失败: ", new EdgeException(rtv));
            }
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "uncopy_dec", props);
        }
        return plainData;
    }

    @Override
    public byte[] dynamicEncryptUncopy(byte[] data) {
        long tStart = System.currentTimeMillis();
        byte[] cipherData = null;
        if (data == null) {
            MLog.a("ttm", "动态加解密加密失败: ", new EdgeException(6));
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_rtv", String.valueOf(6));
            if(data != null)
                props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "uncopy_enc", props);

            return cipherData;
        }

        int rtv = 0;
        try {
            if (!inited) {
                throw new EdgeException(3);
            }
            cipherData = (byte[]) EdgeNativeBridge.scpInvokeEvent(-607803491, new Object[]{data});

        } catch ( EdgeException e) {
            rtv = e.getErrorCode();

        } finally {
            if (rtv != 0){
                MLog.a("ttm", "动态加解密加密失败: ", new EdgeException(rtv));
            }
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "uncopy_enc", props);
        }
        return cipherData;
    }

    /**
     * Mirror of decrypt on the encrypt event: null input logs code 6, an uninitialised component
     * logs code 3, and either way null is returned.
     */
    public byte[] encrypt(byte[] data, EncryptType type) {
        long tStart = System.currentTimeMillis();
        byte[] cipherData = null;

        if (data == null) {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(6));
            if(data != null)
                props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "encrypt", props);

            return cipherData;
        }

        int rtv = 0;
        try {
            if (!inited) {
                throw new EdgeException(3);
            }
            cipherData = (byte[]) EdgeNativeBridge.scpInvokeEvent(-1476669941, data, type.getValue());
        } catch ( EdgeException e) {
            rtv = e.getErrorCode();
        } finally {

            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_data_len", String.valueOf(data.length));
            LogHandler.log("stee", "encrypt", props);
        }

        return cipherData;
    }

    /**
     * Both arguments must be non-empty, and that is checked before initialisation, so an empty key
     * on an uninitialised component logs 6, not 3. The early returns sit inside the try, so the
     * finally block still writes the log entry.
     */
    public String getExtraData(String sopName, String key) {
        long tStart = System.currentTimeMillis();
        int len = 0;
        String extraInfo = null;
        int err = 0;
        try {

            if (TextUtils.isEmpty(sopName) || TextUtils.isEmpty(key)) {
                err = 6;
                return extraInfo;
            }

            if (!inited) {
                err = 3;
                return extraInfo;
            }

            // A null native result is not treated as an error: extraInfo stays null and len stays
            // 0, while stee_rtv stays 0.
            byte[] data = (byte[]) EdgeNativeBridge.scpInvokeEvent(916468043, sopName, key);
            if (data != null) {
                // Decodes with the platform default charset.
                extraInfo = new String(data);
                len = data.length;
            }

        } catch ( EdgeException e) {
            err = e.getErrorCode();

        } finally {


            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_data_len", String.valueOf(len));
            props.put("stee_rtv", String.valueOf(err));
            LogHandler.log("stee", "get_extra_data", props);
        }

        return extraInfo;
    }

    @Override
    public int init() {

        if (inited) {
            return 0;
        }

        synchronized (lock) {
            if (inited)
                return 0;

            int rtv = initCrypto();
            if (rtv != 0)
                return rtv;
            inited = true;
        }
        return 0;
    }

    @Override
    public void release() {
        synchronized (lock) {
            // Both flags are cleared under lock before the native release event, so a later init
            // or white-box call redoes its native setup.
            inited = false;
            mWBInited = false;
        }
        try {
            EdgeNativeBridge.scpInvokeEvent(-1413028800);

        } catch ( EdgeException e) {
            // A failing release event is only printed; the flags are already cleared regardless.
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order: null cipher (logged with code 6 before the try), empty userName
     * (6), then initialisation (3). For example a null userName on an uninitialised component logs
     * 6. The returns inside the try still pass through finally, so each path is logged.
     */
    public byte[] safeDecrypt(String userName, byte[] cipher, EncryptType type) {
        byte[] plainData = null;

        long tStart = System.currentTimeMillis();
        int rtv = 0;
        if (cipher == null) {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(6));
            if(cipher != null)
                props.put("stee_data_len", String.valueOf(cipher.length));
            LogHandler.log("stee", "safe_dec", props);

            return plainData;
        }

        try {

            if (TextUtils.isEmpty(userName)) {
                rtv = 6;
                return plainData;
            }

            if (!inited) {
                rtv =  3;
                return plainData;
            }

            plainData = (byte[]) EdgeNativeBridge.scpInvokeEvent(54536873,
                    userName, cipher, type.getValue());
        } catch (EdgeException e) {
            rtv = e.getErrorCode();

        } finally {

            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_data_len", String.valueOf(cipher.length));
            LogHandler.log("stee", "safe_dec", props);
        }

        return plainData;
    }

    /**
     * Mirror of safeDecrypt on the encrypt event, with the same check order and codes, logging
     * under "safe_enc".
     */
    public byte[] safeEncrypt(String userName, byte[] plain, EncryptType type) {
        byte[] cipherData = null;
        long tStart = System.currentTimeMillis();

        int rtv = 0;
        if (plain == null) {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(6));
            if(plain != null)
                props.put("stee_data_len", String.valueOf(plain.length));
            LogHandler.log("stee", "safe_enc", props);

            return cipherData;
        }

        try {

            if (TextUtils.isEmpty(userName)) {
                rtv =  6;
                return cipherData;
            }

            if (!inited) {
                rtv = 3;
                return cipherData;
            }

            cipherData = (byte[]) EdgeNativeBridge.scpInvokeEvent(773382040, userName, plain, type.getValue());
        } catch (EdgeException e) {
            rtv = e.getErrorCode();

        } finally {

            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_data_len", String.valueOf(plain.length));
            LogHandler.log("stee", "safe_enc", props);
        }
        return cipherData;
    }

    /**
     * keyname is required (code 6 when empty) but userName is optional: after the initialisation
     * check a null or empty userName becomes DF_TAG, so a call with userName null reaches the
     * native side as "df".
     */
    public byte[] staticDecrypt(String keyname, String userName, byte[] crypt, EncryptType type) {
        byte[] data = null;
        long tStart = System.currentTimeMillis();

        int rtv = 0;
        if (crypt == null) {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(6));
            if(crypt != null)
                props.put("stee_data_len", String.valueOf(crypt.length));
            LogHandler.log("stee", "static_dec", props);

            return data;
        }

        try {

            if (TextUtils.isEmpty(keyname)) {
                rtv =  6;
                return data;
            }

            if (!inited) {
                rtv = 3;
                return data;
            }

            if (TextUtils.isEmpty(userName)) {
                userName = DF_TAG;
            }
            // Arguments go to the native event in the order keyname, userName, data, type value.
            data = (byte[]) EdgeNativeBridge.scpInvokeEvent(-680633704, keyname, userName, crypt, type.getValue());
        } catch (EdgeException e) {
            rtv = e.getErrorCode();

        } finally {

            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_data_len", String.valueOf(crypt.length));
            LogHandler.log("stee", "static_dec", props);
        }

        return data;
    }

    /**
     * Mirror of staticDecrypt on the encrypt event, with the same defaulting of userName to
     * DF_TAG.
     */
    public byte[] staticEncrypt(String keyname, String userName, byte[] plain, EncryptType type) {
        byte[] cipherData = null;
        long tStart = System.currentTimeMillis();

        int rtv = 0;
        if (plain == null) {
            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(6));
            if(plain != null)
                props.put("stee_data_len", String.valueOf(plain.length));
            LogHandler.log("stee", "static_enc", props);

            return cipherData;
        }

        try {

            if (TextUtils.isEmpty(keyname)) {
                rtv = 6;
                return cipherData;
            }

            if (!inited) {
                rtv =  3;
                return cipherData;
            }

            if (TextUtils.isEmpty(userName)) {
                userName = DF_TAG;
            }
            cipherData = (byte[]) EdgeNativeBridge.scpInvokeEvent(-1087986992, keyname, userName, plain, type.getValue());
        } catch (EdgeException e) {
            rtv = e.getErrorCode();

        } finally {

            Map<String, String> props = new HashMap();
            props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
            props.put("stee_crypto_type", String.valueOf(type.getValue()));
            props.put("stee_rtv", String.valueOf(rtv));
            props.put("stee_data_len", String.valueOf(plain.length));
            LogHandler.log("stee", "static_enc", props);
        }
        return cipherData;
    }

    /**
     * Returns null silently, with no log entry of its own, when the component is not initialised
     * or white-box setup fails (initWB logs only its own attempt). The null-cipher check and the
     * native call both run while holding lock; key is forwarded without any check.
     */
    public byte[] wbDecrypt(byte[] cipher, byte[] key, WhiteBoxEncryptType type){

        int rtv = 0;
        if (!inited){
            return null;
        }
        if (initWB() != 0){
            return null;
        }
        if (!mWBInited){
            return null;
        }

        synchronized (lock) {
            long tStart = System.currentTimeMillis();
            byte[] plain = null;

            if (cipher == null) {
                Map<String, String> props = new HashMap();
                props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
                // Logs the enum constant name rather than its numeric value, unlike the keyed
                // methods.
                props.put("stee_crypto_type", type.name());
                props.put("stee_rtv", String.valueOf(6));
                if(cipher != null)
                    props.put("stee_data_len", String.valueOf(cipher.length));
                LogHandler.log("stee", "wb_dec", props);

                return plain;
            }

            try {
                plain = (byte[]) EdgeNativeBridge.scpInvokeEvent(1557282158, cipher, key, type.getValue());
            } catch (EdgeException e) {
                rtv = e.getErrorCode();

            } finally {

                Map<String, String> props = new HashMap();
                props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
                props.put("stee_crypto_type", type.name());
                props.put("stee_rtv", String.valueOf(rtv));
                props.put("stee_data_len", String.valueOf(cipher.length));
                LogHandler.log("stee", "wb_dec", props);
            }

            return plain;
        }
    }

    /**
     * Mirror of wbDecrypt on the encrypt event: same guard order, same serialisation on lock,
     * logging under "wb_enc".
     */
    public byte[] wbEncrypt(byte[] plain, byte[] key, WhiteBoxEncryptType type){

        int rtv = 0;
        if (!inited){
            return null;
        }
        if (initWB() != 0){
            return null;
        }
        if (!mWBInited){
            return null;
        }

        synchronized (lock) {
            long tStart = System.currentTimeMillis();
            byte[] cipherData = null;

            if (plain == null) {
                Map<String, String> props = new HashMap();
                props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
                props.put("stee_crypto_type", type.name());
                props.put("stee_rtv", String.valueOf(6));
                if(plain != null)
                    props.put("stee_data_len", String.valueOf(plain.length));
                LogHandler.log("stee", "wb_enc", props);

                return cipherData;
            }

            try {
                cipherData = (byte[]) EdgeNativeBridge.scpInvokeEvent(2036033388, plain, key, type.getValue());

            } catch (EdgeException e) {

                rtv = e.getErrorCode();

            } finally {

                Map<String, String> props = new HashMap();
                props.put("stee_use_time", String.valueOf(System.currentTimeMillis() - tStart));
                // As in wbDecrypt, the constant name is logged, not getValue().
                props.put("stee_crypto_type", type.name());
                props.put("stee_rtv", String.valueOf(rtv));
                props.put("stee_data_len", String.valueOf(plain.length));
                LogHandler.log("stee", "wb_enc", props);
            }

            return cipherData;
        }
    }
}
