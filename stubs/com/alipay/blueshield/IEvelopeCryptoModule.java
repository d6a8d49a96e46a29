// Stand-in for the trusted-terminal EvelopeCrypto module contract.
package com.alipay.blueshield;

public interface IEvelopeCryptoModule extends ITrustedModule {
}
