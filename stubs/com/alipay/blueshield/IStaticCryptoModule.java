// Stand-in for the trusted-terminal StaticCrypto module contract.
package com.alipay.blueshield;

public interface IStaticCryptoModule extends ITrustedModule {
}
