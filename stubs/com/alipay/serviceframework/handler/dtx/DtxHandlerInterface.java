// Stand-in for the security SDK's service framework: the handler a host supplies for one service.
package com.alipay.serviceframework.handler.dtx;

import android.content.Context;

import com.alipay.serviceframework.handler.ServiceHandlerInterface;

public interface DtxHandlerInterface extends ServiceHandlerInterface {
    String decryptWithKey(Context context, int aesKeyId, String des, String encryptedData);

    byte[] encryptBytes(Context context, int aesKeyId, byte[] rawData, int offset, int length);

    String decrypt(Context context, String encryptedData);

    void init();

    int getInitResult();

    int getErrorCode();

    String decryptDes(Context context, String des);

    String encrypt(Context context, String data);
}
