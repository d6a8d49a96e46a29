// Stand-in for the trusted-terminal SafeSignature module contract.
package com.alipay.blueshield;

public interface ISafeSignatureModule extends ITrustedModule {
}
