// Stand-in for the Inside SDK's security adapter: b() tells whether to keep data in
// SharedPreferences instead of SecurityGuard, which is absent here.
package com.alipay.android.phone.inside.security.adapter;

public class InsideSecurity {
    private static final InsideSecurity INSTANCE = new InsideSecurity();

    public static InsideSecurity a() {
        return INSTANCE;
    }

    public boolean b() {
        return true;
    }
}
