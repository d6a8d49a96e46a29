// Stand-in for the security SDK's typed device value; getBytes is what the device hash digests.
package com.alipay.apmobilesecuritysdk.apdid.type;

public abstract class DevType<T> {
    protected final T value;

    protected DevType(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public abstract byte[] getBytes();

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
