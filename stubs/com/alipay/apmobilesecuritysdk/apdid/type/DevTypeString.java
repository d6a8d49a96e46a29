// Stand-in for the security SDK's typed device value: String.
package com.alipay.apmobilesecuritysdk.apdid.type;

public class DevTypeString extends DevType<String> {
    public DevTypeString(String value) {
        super(value);
    }

    @Override
    public byte[] getBytes() {
        return value == null ? new byte[0] : value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
