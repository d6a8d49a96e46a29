// Stand-in for the trusted-terminal DynamicCrypto module contract.
package com.alipay.blueshield;

public interface IDynamicCryptoModule extends ITrustedModule {
}
