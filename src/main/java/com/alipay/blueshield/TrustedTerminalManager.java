/*
 * Creates a process-wide manager only after a chain of native and service initialization steps
 * succeeds, and then hands out trusted modules by interface class. getInstance runs that chain
 * under the class lock and keeps the instance only when every step returns 0, so a failed start
 * leaves it null and the next call retries. getModule maps an interface to its implementation,
 * builds it by reflection, calls its initialize with the stored context, and caches it only on
 * success. Error codes are logged, and failed starts are always reported through Mdap.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.edge.scpevent.ScpFrameworkEvents;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;
import com.alipay.softtee.SoftTEE;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
public class TrustedTerminalManager {

    private static final Object LOCK = new Object();
    /**
     * Maps each module interface to its implementation class. Though static, it is filled in the
     * constructor; interfaces not listed make getModule fail with 102.
     */
    private static final Map<Class<?>, Class<?>> clazzMap = new HashMap();

    /**
     * Stays null until a call to initialize returns 0. Readers see it through the volatile field
     * without locking.
     */
    private static volatile TrustedTerminalManager mInstance = null;
    private final Context mContext;

    /**
     * Holds only modules whose initialize returned 0, so a module that failed to initialize is
     * rebuilt on the next request.
     */
    private final ConcurrentHashMap<Class<?>, ITrustedModule> moduleMap = new ConcurrentHashMap<Class<?>, ITrustedModule>();

    private TrustedTerminalManager(Context pContext) {
        super();
        mContext = pContext;
        clazzMap.put(IEvelopeCryptoModule.class, EvelopeCryptoModule.class);
        clazzMap.put(ISafeOtpModule.class, SafeOtpModule.class);
        clazzMap.put(IDynamicCryptoModule.class, DynamicCryptoModule.class);
        clazzMap.put(ITrustedSignatureModule.class, TrustedSignatureModule.class);
        clazzMap.put(IStaticCryptoModule.class, StaticCryptoModule.class);
        clazzMap.put(ISafeSignatureModule.class, SafeSignatureModule.class);
        clazzMap.put(IStaticStoreModule.class, StaticStoreModule.class);
        clazzMap.put(IModelProtectModule.class, ModelProtectModule.class);
        clazzMap.put(ITrustedEngineModule.class, TrustedEngineModule.class);
        clazzMap.put(IDeviceColorModule.class, DeviceColorModule.class);
    }

    /**
     * The fast path reads the concurrent map without locking. Creation is double-checked under
     * LOCK, so concurrent callers for the same interface get one shared instance. Returns null on
     * any error: 101 for a null class, 102 for an unlisted one, 103 or 104 for reflection
     * failures, or the module's own nonzero initialize code.
     */
    public ITrustedModule getModule(Class<?> cls) {
        ITrustedModule module = null;
        int errCode = 0;

        if (cls == null) {
            errCode = 101;
        } else {
            module = moduleMap.get(cls);
            if (module == null) {
                Class<?> moduleClass = clazzMap.get(cls);
                if (moduleClass == null) {
                    errCode = 102;
                } else {
                    synchronized (LOCK) {
                        module = moduleMap.get(cls);
                        if (module == null) {
                            try {
                                MLog.info("ttm", "可信模块管理器新建实例：" + cls.toString());
                                // 反射生成实例
                                module = (ITrustedModule) moduleClass.newInstance();
                            } catch (InstantiationException e) {
                                // 反射生成实例错误
                                errCode = 103;
                            } catch (IllegalAccessException e) {
                                // 非法访问错误
                                errCode = 104;
                            }
                            if (module != null) {
                                MLog.info("ttm", "可信模块管理器初始化实例：" + cls.toString());
                                // A nonzero result here is returned as the error, and the built
                                // module is dropped rather than cached.
                                errCode = module.initialize(mContext);
                                if (errCode == 0) {
                                    moduleMap.put(cls, module);
                                    MLog.info("ttm", "可信模块管理器构造实例成功：" + cls.toString());
                                }
                            }
                        }
                    }
                }
            }
        }

        if (errCode != 0) {
            MLog.info("ttm", "获取模块失败：" + errCode);
        } else {
            MLog.debug("ttm", "获取模块成功: " + cls.getName());
        }
        return errCode == 0 ? module : null;
    }

    /**
     * Same as the two-argument form with an empty sistr string.
     */
    public static TrustedTerminalManager getInstance(Context context) {
        return getInstance(context, "");
    }

    /**
     * Runs four steps in order, and each runs only if the previous returned 0: the native command
     * event, SCP framework events, initSI with sistr, then SoftTEE. For example, if the SCP step
     * returns 5, initSI and SoftTEE are skipped and 5 is returned. CommonService is initialized
     * first in every case.
     */
    private static int initialize(Context context, String sistr) {
        long begin = System.currentTimeMillis();
        CommonService.getInstance().init(context);
        int errCode = 0;
        try {
            EdgeNativeBridge.scpInvokeEvent(533853635);
        } catch (EdgeException e) {
            errCode = e.getErrorCode();
        }
        MLog.info("ttm", "可信管理器初始化开始, 初始化Command: " + errCode);
        if (errCode == 0) {
            errCode = ScpFrameworkEvents.initialize();
            MLog.info("ttm", "可信管理器初始化开始, 初始化SCP: " + errCode);
            if (errCode == 0) {
                errCode = EdgeNativeBridge.initSI(context, sistr);
                MLog.info("ttm", "可信管理器初始化开始, 初始化图片: " + errCode);
                if (errCode == 0) {
                    // 初始化SoftTee
                    errCode = SoftTEE.getInstance().init(context);
                    MLog.info("ttm", "可信管理器初始化开始, 初始化SoftTee: " + errCode);
                }
            }
        }
        long end = System.currentTimeMillis();
        if (errCode != 0) {
            MLog.error("ttm", "可信管理器初始化失败：", new TrustedException(errCode));
        }
        // A nonzero code is always sampled; a success is reported only at the configured sample
        // rate.
        boolean sampled = TrustedTerminalUtils.isSampled(errCode);
        if (sampled) {
            String errorRst = String.valueOf(errCode);
            String duration = String.valueOf(end - begin);
            String errorStr = String.valueOf(errCode);
            HashMap<String, String> ext = new HashMap<>();
            ext.put("cost", duration);
            ext.put("error", errorStr);
            Mdap.logRdsTtmInfo("TrustedTerminalManager", "initialize", errorRst, ext);
        }
        return errCode;
    }

    /**
     * May return null when initialization fails, and the full chain then reruns on the next call.
     * sistr only matters for the call that succeeds; later values are ignored once the instance
     * exists.
     */
    public static TrustedTerminalManager getInstance(Context context, String sistr) {
        if (mInstance == null) {
            synchronized (TrustedTerminalManager.class) {
                if (mInstance == null) {
                    int errCode = initialize(context, sistr);
                    if (errCode == 0) {
                        mInstance = new TrustedTerminalManager(context);
                        MLog.debug("ttm", "TTM initialize sucess");
                    }
                }
            }
        }
        MLog.debug("ttm", "TTM getInstance: " + (mInstance != null));
        return mInstance;
    }

    public static String getVersion() {
        return "3.6.7-20240920-inside";
    }
}
