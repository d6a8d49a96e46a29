// Stand-in for the security SDK's fallback pool: a pool of its own beside ThreadPoolFrame.
package com.alipay.apmobilesecuritysdk.tool.thread;

public class ThreadPoolCustom extends ThreadPoolFrame {
    private static final ThreadPoolCustom INSTANCE = new ThreadPoolCustom();

    private ThreadPoolCustom() {
        super("apsecurity-custom", 2);
    }

    public static ThreadPoolCustom getInstance() {
        return INSTANCE;
    }
}
