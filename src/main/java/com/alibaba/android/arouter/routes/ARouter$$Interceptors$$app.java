/*
 * Registers LoginInterceptorImpl with ARouter, keyed by its priority 8. ARouter runs registered
 * interceptors in priority order before finishing a navigation.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import java.util.Map;

/** ARouter 拦截器表，同 arouter-compiler 生成的表 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(8, com.valdato.realtimebus.interceptor.LoginInterceptorImpl.class);
  }
}
