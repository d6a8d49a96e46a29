// Stand-in for the trusted-terminal SafeOtp module (native engine, absent here).
package com.alipay.blueshield;

public class SafeOtpModule extends NativeTrustedModule implements ISafeOtpModule {
}
