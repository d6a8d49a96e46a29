/*
 * Decides which results get reported, and schedules optional early creation of selected modules.
 * isSampled reports every failure and samples successes at a configured rate in units of 1/10000.
 * preInit reads a bitmask switch and schedules a task on the thread pool that creates the manager
 * and the chosen modules, and can also start DTX. A flag lets only one pre-init hold at a time and
 * is cleared when nothing was scheduled, so a later call can retry.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.edge.dtx.EdgeDtxManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.handler.common.CommonHandlerInterface;
import com.alipay.serviceframework.service.common.CommonService;

import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class TrustedTerminalUtils {

    /**
     * Read once when the class loads; a later change to the config does not take effect in this
     * process.
     */
    private static int sampleSwitch = GlobalConfig.getSwitchInt("edge_buleshield_sample_switch", 0);

    private static AtomicBoolean preInitFlag = new AtomicBoolean(false);

    public static boolean isSampled(int errorCode) {
        // 失败一定采样，不消耗随机数
        if (errorCode != 0) {
            return true;
        }
        try {
            // 开关值为万分比采样率：0 不采样，10000 全部采样
            if (sampleSwitch == 0) {
                return false;
            } else if (sampleSwitch == 10000) {
                return true;
            } else {
                // The random value is truncated to 0..9999, so 250 samples about 2.5% of
                // successes. Values above 10000 always sample, and negative values never do.
                return ((int) (Math.random() * 10000)) < sampleSwitch;
            }
        } catch (Exception e) {
            MLog.logException("ttm", e);
            return false;
        }
    }

    /**
     * The flag is set before any work, so concurrent calls return at once while one is in
     * progress. A switch of 0 counts as not done, so a later call reads the switch again.
     */
    public static void preInit(final Context context) {
        if (preInitFlag.getAndSet(true)) {
            // preinit请求只允许成功执行一次
            return;
        }
        int preInit = GlobalConfig.getSwitchInt("edge_buleshield_preinit_switch", 0);
        MLog.log("ttm", "TTM pre init begin: " + preInit);
        boolean preInitSuccess = false;
        if (preInit != 0) {
            preInitSuccess = preInitModules(context, preInit);
            MLog.log("ttm", "TTM pre init end: " + preInitSuccess);
        }
        // Success here only means the task was scheduled; failures inside the task do not clear
        // the flag.
        if (!preInitSuccess) {
            preInitFlag.set(false);
        }
    }

    private static boolean preInitModules(final Context context, final int preInit) {
        boolean preInitSuccess = false;
        try {
            Runnable preInitRun = new Runnable() {
                @Override
                public void run() {
                    TrustedTerminalManager ttmInstance = TrustedTerminalManager.getInstance(context);
                    if (ttmInstance != null) {
                        // Each bit selects one module: 1 signature, 2 envelope crypto, 4 dynamic
                        // crypto. For example, 5 creates the signature and dynamic crypto modules.
                        // These run only if the manager started.
                        if ((preInit & 1) == 1) {
                            ttmInstance.getModule(ITrustedSignatureModule.class);
                            MLog.log("ttm", "TTM pre init trust sign end");
                        }
                        if ((preInit & 2) == 2) {
                            ttmInstance.getModule(IEvelopeCryptoModule.class);
                            MLog.log("ttm", "TTM pre init evelope crypto end");
                        }
                        if ((preInit & 4) == 4) {
                            ttmInstance.getModule(IDynamicCryptoModule.class);
                            MLog.log("ttm", "TTM pre init dynamic crypto end");
                        }
                    }
                    // Bit 8 starts DTX whether or not the manager could be created.
                    if ((preInit & 8) == 8) {
                        EdgeDtxManager.getInstance().initialize();
                        EdgeDtxManager.getInstance().start();
                        MLog.log("ttm", "DTX pre init end");
                    }
                }
            };
            CommonHandlerInterface.TaskDegradeLevel taskDegradeLevel = CommonService.getInstance().getTaskDegradeLevel("blueshield");
            int preInitDelay = 0;
            // Only the LOW degrade level delays the task, using the configured delay with 30000 as
            // the fallback; any other level runs it without delay.
            if (taskDegradeLevel == CommonHandlerInterface.TaskDegradeLevel.LOW) {
                try {
                    preInitDelay = GlobalConfig.getSwitchInt("edge_buleshield_preinit_delay_switch", 30000);
                } catch (Exception e) {
                    preInitDelay = 30000;
                }
            } else {
                preInitDelay = 0;
            }
            // Any exception while building or scheduling the task is logged and leaves the result
            // false, which clears the pre-init flag.
            preInitSuccess = ThreadPoolFrame.getInstance().schedule(preInitRun, preInitDelay);
        } catch (Throwable t) {
            MLog.error("ttm", "TTM pre init failed: ", t);
        }
        return preInitSuccess;
    }
}
