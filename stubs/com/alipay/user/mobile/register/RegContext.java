// Stand-in for the user SDK's register context: the action center of the running registration.
package com.alipay.user.mobile.register;

import com.alipay.user.mobile.register.store.ActionCenter;

public class RegContext {
    private static final RegContext INSTANCE = new RegContext();
    public volatile ActionCenter actionCenter;

    public static RegContext getInstance() {
        return INSTANCE;
    }
}
