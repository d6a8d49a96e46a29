// Stand-in for the trusted-terminal SafeSignature module (native engine, absent here).
package com.alipay.blueshield;

public class SafeSignatureModule extends NativeTrustedModule implements ISafeSignatureModule {
}
