// Stand-in for SecurityGuard (not served): its native data store is absent, so there is no store
// component (null).
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;

public class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        return null;
    }
}
