/*
 * Provides one shared client for the whole process. It is built on the first getInstance call that
 * has a non-null context: the fingerprint service implementation is loaded by class name through
 * reflection, the common service framework is initialised with that context, and the context is
 * then handed to the service. initToken passes its arguments on to that service. The SDK is
 * initialised once, in a static block, when the class loads, so this happens before any instance
 * exists. If the implementation cannot be loaded, the instance is still kept without a service,
 * and every initToken call only logs and reports the failure.
 */
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.DeviceFingerprintService;
import com.alipay.apmobilesecuritysdk.SDKUtils;
import com.alipay.apmobilesecuritysdk.tool.mlog.BehaviorType;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
public class DeviceTokenClient {
    /**
     * Stays null when reflection fails in getInstance, which is why initToken checks it before
     * every use.
     */
    private DeviceFingerprintService mDeviceFingerprintService = null;

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built client.
     */
    private static volatile DeviceTokenClient mInstance = null;

    // 类加载时初始化SDK
    static {
        SDKUtils.initSDK();
        MLog.info("abs_serve", "---From DeviceTokenClient Static code initSDK---");
    }

    private DeviceTokenClient() {}

    /**
     * 获取DeviceTokenClient单例
     *
     * @param context
     *            宿主injectedcontext，最终会通过CommonService中转获取
     * @return
     *         DeviceTokenClient实例
     */
    public static DeviceTokenClient getInstance(Context context) {
        // This unlocked check is the fast path. Only the first callers take the class lock, and
        // the second null check inside the lock stops two threads that both got past here from
        // building two clients.
        if (mInstance == null) {
            synchronized (DeviceTokenClient.class) {
                if (mInstance == null) {
                    DeviceTokenClient instance = new DeviceTokenClient();

                    DeviceFingerprintService mService = null;

                    // A null context returns null without storing anything, so a later call with a
                    // valid context can still build the client.
                    if (context == null) {
                        MLog.error("api", "context is null");
                        mInstance = null;
                        return null;
                    }

                    // 反射获取实现接口
                    try {
                        // The class needs a public no-argument constructor. The three checked
                        // failures below are only printed and leave mService null, while any other
                        // exception, such as a failed cast, leaves this method.
                        mService = (DeviceFingerprintService) Class
                                .forName("com.alipay.apmobilesecuritysdk.DeviceFingerprintServiceImpl")
                                .newInstance();

                    } catch (ClassNotFoundException classE) {
                        // class 不存在
                        classE.printStackTrace();
                    } catch (IllegalAccessException illegalE) {
                        // class 非法访问
                        illegalE.printStackTrace();
                    } catch (InstantiationException instanE) {
                        // 实例化操作异常
                        instanE.printStackTrace();
                    }

                    // 嵌入框架SDK
                    CommonService.getInstance().init(context);

                    // The common framework was initialised just above whether or not the service
                    // loaded, and the service is given the context only after that.
                    if (mService != null) {
                        instance.mDeviceFingerprintService = mService;
                        instance.mDeviceFingerprintService.setContext(context);
                    } else {
                        MLog.error("api", "invoke framework interface get service");

                        Mdap.logBehavior(BehaviorType.UC_FRAMEWORK_SERVICE_ERROR,
                                "service_null",
                                "build",
                                DeviceTokenClient.class.getSimpleName());
                    }
                    // The client is published even with no service, so the reflection is never
                    // tried again in this process. The failed build was reported once, above.
                    mInstance = instance;
                }
            }
        }

        return mInstance;
    }

    /**
     * 调用入口,初始化AE，获取初始token
     */
    public void initToken(String appName, String appKey, InitResultListener resultListener) {
        // Without a service, the listener passed in is never invoked.
        if (mDeviceFingerprintService == null) {
            MLog.error("api", "service is null in initialize");

            Mdap.logBehavior(BehaviorType.UC_FRAMEWORK_SERVICE_ERROR,
                    "service_null",
                    "init",
                    DeviceTokenClient.class.getSimpleName());

            return;
        }

        // The listener is passed on unchanged; this class never calls onResult itself.
        mDeviceFingerprintService.initToken(appName, appKey, resultListener);
    }

    /**
     * 通知初始化完成接口
     */
    @MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
    public interface InitResultListener {
        void onResult(String token, int resultCode);
    }
}
