// Stand-in for the SoftTEE crypto component contract and its algorithm types.
package com.alipay.softtee.component;

public interface ICryptoComponent {
    enum EncryptType {
        DEFAULT(0);

        private final int value;

        EncryptType(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    enum WhiteBoxEncryptType {
        DEFAULT(0);

        private final int value;

        WhiteBoxEncryptType(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    int init();

    void release();

    byte[] dynamicEncryptUncopy(byte[] data);

    byte[] dynamicDecryptUncopy(byte[] data);
}
