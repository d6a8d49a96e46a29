/*
 * Implements the Dtx handler without any cryptography: each decrypt and encrypt call returns an
 * empty string, encryptBytes returns null and init does nothing. One lazily created instance is
 * shared through double-checked locking.
 */
package com.alipay.service.handlerimp;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.dtx.DtxHandlerInterface;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class DtxHandler implements DtxHandlerInterface
{

    private static volatile DtxHandler instance = null;

    public static DtxHandler getInstance() {
        if (instance == null) {
            synchronized (DtxHandler.class) {
                if (instance == null) {
                    instance = new DtxHandler();
                }
            }
        }
        return instance;
    }

    private DtxHandler() {
    }
    
    
    @Override
    public String decryptWithKey(Context context, int aesKeyId, String des, String encryptedData) {
        return "";
    }

    @Override
    public byte[] encryptBytes(Context context, int aesKeyId, byte[] rawData, int offset, int length) {
        // Callers get null rather than an empty array and must check before reading the result.
        return null;
    }

    @Override
    public String decrypt(Context context, String encryptedData) {
        return "";
    }

    @Override
    public void init() {
    }

    /**
     * Both status calls report the same fixed -99, whether or not init was called.
     */
    @Override
    public int getInitResult() {
        return -99;
    }

    @Override
    public int getErrorCode() {
        return -99;
    }

    @Override
    public String decryptDes(Context context, String des) {
        return "";
    }

    @Override
    public String encrypt(Context context, String data) {
        return "";
    }

}
