// Stand-in for the trusted-terminal SafeOtp module contract.
package com.alipay.blueshield;

public interface ISafeOtpModule extends ITrustedModule {
}
