// Stand-in for the trusted-terminal ModelProtect module (native engine, absent here).
package com.alipay.blueshield;

public class ModelProtectModule extends NativeTrustedModule implements IModelProtectModule {
}
