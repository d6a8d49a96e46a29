// Stand-in for the security SDK's typed device value: long.
package com.alipay.apmobilesecuritysdk.apdid.type;

public class DevTypeLong extends DevType<Long> {
    public DevTypeLong(long value) {
        super(value);
    }

    @Override
    public byte[] getBytes() {
        return java.nio.ByteBuffer.allocate(8).putLong(value).array();
    }
}
