// Stand-in for the security SDK's typed device value: byte[].
package com.alipay.apmobilesecuritysdk.apdid.type;

public class DevTypeByteArray extends DevType<byte[]> {
    public DevTypeByteArray(byte[] value) {
        super(value);
    }

    @Override
    public byte[] getBytes() {
        return value == null ? new byte[0] : value;
    }
}
