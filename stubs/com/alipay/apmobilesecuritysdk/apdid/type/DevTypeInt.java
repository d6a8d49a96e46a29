// Stand-in for the security SDK's typed device value: int.
package com.alipay.apmobilesecuritysdk.apdid.type;

public class DevTypeInt extends DevType<Integer> {
    public DevTypeInt(int value) {
        super(value);
    }

    @Override
    public byte[] getBytes() {
        return java.nio.ByteBuffer.allocate(4).putInt(value).array();
    }
}
