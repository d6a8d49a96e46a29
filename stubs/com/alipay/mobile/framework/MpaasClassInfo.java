// Stand-in for the mPaaS framework annotation that tags a class with its bundle.
package com.alipay.mobile.framework;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MpaasClassInfo {
    String BundleName() default "";
    String ExportJarName() default "";
    String Level() default "";
    String Product() default "";
}
