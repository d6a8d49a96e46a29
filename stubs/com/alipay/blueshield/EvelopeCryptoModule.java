// Stand-in for the trusted-terminal EvelopeCrypto module (native engine, absent here).
package com.alipay.blueshield;

public class EvelopeCryptoModule extends NativeTrustedModule implements IEvelopeCryptoModule {
}
