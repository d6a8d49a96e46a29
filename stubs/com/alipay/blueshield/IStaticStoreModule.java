// Stand-in for the trusted-terminal StaticStore module contract.
package com.alipay.blueshield;

public interface IStaticStoreModule extends ITrustedModule {
}
