/*
 * Supplies the handler objects that the ServiceContext base class asks for, one per
 * ServiceTypeEnum value, from a lazily created process-wide singleton. initServices hands that
 * singleton to ServiceContext.init together with the flag from Utils.getInitFlag. Most service
 * types map directly to a handler's own getInstance. APDID, EDGE and RDS are looked up by class
 * name at run time through getReflectHandler, so a class that is absent yields a null handler and
 * an Mdap report instead of a link error. Types without a case also yield null.
 */
package com.alipay.apmobilesecuritysdk;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.trace.TraceLogger;
import com.alipay.apmobilesecuritysdk.tool.mlog.BehaviorType;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.service.handlerimp.AccountHandler;
import com.alipay.service.handlerimp.CommonHandler;
import com.alipay.service.handlerimp.DtxHandler;
import com.alipay.service.handlerimp.FilesUploadHandler;
import com.alipay.service.handlerimp.LogHandler;
import com.alipay.service.handlerimp.MdapHandler;
import com.alipay.service.handlerimp.SecguardHandler;
import com.alipay.service.handlerimp.SpiderHandler;
import com.alipay.service.handlerimp.SyncHandler;
import com.alipay.service.handlerimp.TaConfigProviderHandler;
import com.alipay.service.handlerimp.ThreadHandler;
import com.alipay.service.handlerimp.UrlSchemaHandler;
import com.alipay.service.utils.Utils;
import com.alipay.serviceframework.ServiceLog;
import com.alipay.serviceframework.handler.ServiceHandlerInterface;
import com.alipay.serviceframework.service.ServiceContext;
import com.alipay.serviceframework.service.ServiceTypeEnum;

import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public final class ThirdpartServiceContext extends ServiceContext {
    /**
     * Declared volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object once the reference is non-null.
     */
    private static volatile ThirdpartServiceContext INSTANCE;
    private final TraceLogger M_LOGGER = LoggerFactory.getTraceLogger();

    private ThirdpartServiceContext() {

    }

    /**
     * Uses double-checked locking. The outer test skips the lock after the first creation. The
     * inner test stops two threads that both saw null from each creating an instance. It locks
     * ServiceContext.class, the same monitor that initServices holds.
     */
    public static ThirdpartServiceContext getInstance() {
        // Singleton in Double check lock
        if (INSTANCE == null) {
            synchronized (ServiceContext.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThirdpartServiceContext();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Loads the named class and calls its static getInstance, made accessible so that a non-public
     * one also works. The result is returned only if it implements ServiceHandlerInterface.
     * Returns null for an empty name, for a null or wrongly typed result, and for any exception
     * such as a missing class or method. Exceptions are also written to ServiceLog and reported
     * through Mdap with the class name.
     */
    private ServiceHandlerInterface getReflectHandler(String handlerClassName) {
        ServiceLog.info("- getReflectHandler :" + handlerClassName);
        if (TextUtils.isEmpty(handlerClassName)) {
            return null;
        }

        ServiceHandlerInterface aps_handler = null;
        try {
            Class clazz = Class.forName(handlerClassName);
            Method method = clazz.getDeclaredMethod("getInstance");

            if (null == method) {
                ServiceLog.error("Handler.getInstance method == null");
                return null;
            }

            ServiceLog.info("Method Handler.getInstance  fount it");
            method.setAccessible(true);

            Object result = method.invoke(null);
            if (null != result && result instanceof ServiceHandlerInterface) {
                aps_handler = (ServiceHandlerInterface) method.invoke(null);
            } else {
                ServiceLog.error("return instance is null or error type !");
            }

        } catch (Exception e) {
            ServiceLog.error("getReflectHandler: " + e.getMessage() + "--" + e.getClass());
            // add mdap log
            Mdap.logSecurityBehavior(BehaviorType.THIRDPART_SERVICE, "getReflectHandler" + handlerClassName,
                    e.getClass().toString(), e.getMessage());
        }

        return aps_handler;
    }

    /**
     * The flag is read before the lock is taken. ServiceContext.init then runs under
     * ServiceContext.class, the monitor getInstance also uses when it creates the singleton.
     */
    public static void initServices() {
        final boolean ret = Utils.getInitFlag();
        synchronized (ServiceContext.class) {
            ServiceContext.init(ThirdpartServiceContext.getInstance(), ret);
        }
    }

    private void log(final String msg) {
        if (M_LOGGER == null) {
            return;
        }
        M_LOGGER.info("AP_SECURITY-abs_serve", "LocalLog : "
                + "thirdpartServiceContext  " + msg);
    }

    /**
     * Called by the base class to resolve a service type. Each case returns that handler's shared
     * instance. The APDID, EDGE and RDS cases go through getReflectHandler and can return null
     * when the named class is not present at run time, as does any type without a case.
     */
    @Override
    protected ServiceHandlerInterface getHandler(final ServiceTypeEnum type) {
        ServiceHandlerInterface handler;

        switch (type) {
            case LOG:
                handler = LogHandler.getInstance();
                break;

            case SYNC:
                handler = SyncHandler.getInstance();
                break;

            case THREAD:
                handler = ThreadHandler.getInstance();
                break;

            case ACCOUNT:
                handler = AccountHandler.getInstance();
                break;

            case SECGUARD:
                handler = SecguardHandler.getInstance();
                break;

            case MDAP:
                handler = MdapHandler.getInstance();
                break;

            case COMMON:
                handler = CommonHandler.getInstance();
                break;

            case APDID:
                handler = getReflectHandler("com.alipay.service.handlerimp.ApdidHandler");
                break;

            case EDGE:
                handler = getReflectHandler("com.alipay.service.handlerimp.EdgeHandler");
                break;

            case FILESUPLOAD:
                handler = FilesUploadHandler.getInstance();
                break;

            case SPIDER:
                handler = SpiderHandler.getInstance();
                break;

            case PROVIDER:
                handler = TaConfigProviderHandler.getInstance();
                break;

            case URLSCHEMA:
                handler = UrlSchemaHandler.getInstance();
                break;

            case RDS:
                handler = getReflectHandler("com.alipay.rdssecuritysdk.v3.captcha.RdsHandler");
                break;

            case DTX:
                handler = DtxHandler.getInstance();
                break;

            default:
                handler = null;
                break;
        }

        return handler;
    }

    @Override
    protected void onDestroy() {

    }

    @Override
    public void finish() {
        super.finish();
    }

}
