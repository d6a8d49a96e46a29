// Stand-in for the security SDK's secure-store encryption result.
package com.alipay.apmobilesecuritysdk.secstore.face;

public class SecEncryptResult {
    public int errCode;
    public int errCodeDetail;
    public String value;
}
