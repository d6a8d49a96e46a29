// Stand-in for the trusted-terminal DynamicCrypto module (native engine, absent here).
package com.alipay.blueshield;

public class DynamicCryptoModule extends NativeTrustedModule implements IDynamicCryptoModule {
}
