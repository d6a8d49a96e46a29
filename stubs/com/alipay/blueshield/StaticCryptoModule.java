// Stand-in for the trusted-terminal StaticCrypto module (native engine, absent here).
package com.alipay.blueshield;

public class StaticCryptoModule extends NativeTrustedModule implements IStaticCryptoModule {
}
