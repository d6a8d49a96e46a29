// Stand-in for the trusted-terminal StaticStore module (native engine, absent here).
package com.alipay.blueshield;

public class StaticStoreModule extends NativeTrustedModule implements IStaticStoreModule {
}
