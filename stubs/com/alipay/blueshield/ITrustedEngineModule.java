// Stand-in for the trusted-terminal TrustedEngine module contract.
package com.alipay.blueshield;

public interface ITrustedEngineModule extends ITrustedModule {
}
