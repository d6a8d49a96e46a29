// Stand-in for the trusted-terminal TrustedEngine module (native engine, absent here).
package com.alipay.blueshield;

public class TrustedEngineModule extends NativeTrustedModule implements ITrustedEngineModule {
}
