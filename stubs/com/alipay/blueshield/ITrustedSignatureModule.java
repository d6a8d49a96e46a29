// Stand-in for the trusted-terminal signature module contract.
package com.alipay.blueshield;

import java.util.HashMap;

public interface ITrustedSignatureModule extends ITrustedModule {
    HashMap<String, String> getSign(HashMap<String, Object> args);
}
