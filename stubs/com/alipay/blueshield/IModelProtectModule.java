// Stand-in for the trusted-terminal ModelProtect module contract.
package com.alipay.blueshield;

public interface IModelProtectModule extends ITrustedModule {
}
