/*
 * Tries to build an APSE instance by reflection through its int constructor with the argument 999
 * and reports success as a boolean; it also exposes the shared loaded flag, which starts false.
 */
package com.alipay.mobile.security.senative;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Constructor;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
public class Loaded {
    public static AtomicBoolean loaded = new AtomicBoolean(false);

    public static boolean preloadLibrary() {
        try {
            Class cls = Class.forName("com.alipay.mobile.security.senative.APSE");

            Constructor<?> constructor = cls.getConstructor(Integer.TYPE);
            constructor.newInstance(999);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    public static boolean getLoaded() {
        return loaded.get();
    }
}
