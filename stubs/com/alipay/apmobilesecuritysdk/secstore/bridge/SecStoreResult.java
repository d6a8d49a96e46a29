// Stand-in for the security SDK's native store result.
package com.alipay.apmobilesecuritysdk.secstore.bridge;

public class SecStoreResult {
    public int errCode;
    public String value;
}
