/*
 * Runs a one-time repack check through APSE on a background thread and lets other threads wait for
 * its result with a timeout. getInstance hands out a lazily created singleton. init reads the
 * repack_switch config and, when it is "0", logs code -10001 and skips the check. Otherwise it
 * queues a task that calls apse.init, splits the returned long into codes and line numbers for
 * logging, stores it as text, then sets executed and signals under initLock. checkDetectEnd blocks
 * on initCondition until executed is set or the timeout runs out, and getRepackData returns
 * "running" until the task stores its result.
 */
package com.alipay.mobile.security.senative;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.BehaviorType;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class RepackDetection {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RepackDetection mInstance;
    String repackData = "";

    /**
     * Written under initLock right before signalAll, and checked by both init and checkDetectEnd.
     */
    boolean executed = false;

    ReentrantLock initLock = new ReentrantLock();
    Condition initCondition = initLock.newCondition();

    private RepackDetection() {
        repackData = "running";
    }

    public static RepackDetection getInstance() {
        if (mInstance == null) {
            synchronized (RepackDetection.class) {
                if (mInstance == null) {
                    mInstance = new RepackDetection();
                }
            }
        }
        return mInstance;
    }


    public void checkDetectEnd(long timeout) {
        try {
            if (!executed) {
                String swValue = GlobalConfig.getSwitch("repack_switch");
                // With the switch off init never starts the check, so there is no result to wait
                // for.
                if ("0".equals(swValue)) {
                    MLog.info("repack", "close scan repack, not need wait result");
                    return;
                }
                MLog.debug("repack", "repack detect do not finish");
                long costTime = 0;
                // wait in steps of at least 1 ms so short timeouts still advance
                long step = Math.max(timeout / 100, 1);
                initLock.lock();
                try {
                    // Elapsed time is counted by adding step per wait rather than by reading a
                    // clock, so an early return counts as a full step; e.g. timeout 50 gives step
                    // 1 and at most 50 waits.
                    while (!executed && costTime < timeout) {
                        initCondition.await(step, TimeUnit.MILLISECONDS);
                        costTime += step;
                    }
                } finally {
                    initLock.unlock();
                }
            }
        } catch (Exception e) {
            MLog.logException("repack", e);
        }
    }

    public String getRepackData() {
        MLog.debug("repack", "repack data:" + repackData);
        return repackData;
    }

    public void init(final APSE apse) {
        String swValue = GlobalConfig.getSwitch("repack_switch");
        if ("0".equals(swValue)) {
            MLog.info("repack", "close scan repack");
            Mdap.logBehavior(BehaviorType.UC_RDS_APK_VERIFY, "-10001",// 关闭
                    "1", "1-1");
            return;
        }

        // Only a finished check stops a repeat; calls made before the first task completes each
        // queue another task.
        if (executed) {
            MLog.debug("repack", "repack detect already executed");
            return;
        }
        ThreadPoolFrame.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = CommonService.getInstance().getContext();
                    long repackCode = apse.init(context);

                    // high 32 bits hold the major result, low 32 bits the minor one;
                    // each has a 21-bit error code followed by a 10-bit line number
                    int rst = (int) (repackCode >> 32);
                    // e.g. a low half of 0x01400003 gives minor 3 and minorLine 10.
                    int major = rst & 0x1FFFFF;
                    int minor = ((int) repackCode) & 0x1FFFFF;
                    int minorLine = ((int) repackCode) >> 21 & 0x3FF;
                    int majorLine = ((int) (repackCode >> 32)) >> 21 & 0x3FF;
                    MLog.info("repack", "repack result majorErrCode:" + major + " minorErrCode:"
                            + minor + " minorLineNum:" + minorLine);
                    Mdap.logBehavior(BehaviorType.UC_RDS_APK_VERIFY, String.valueOf(major), String
                            .valueOf(minor), majorLine + "-" + minorLine);

                    // Stored before executed is set, so a waiter released by the signal reads the
                    // numeric result rather than "running".
                    repackData = "" + repackCode;

                    // Setting the flag and calling signalAll while holding the lock wakes every
                    // thread blocked in checkDetectEnd.
                    initLock.lock();
                    executed = true;
                    initCondition.signalAll();
                    initLock.unlock();

                } catch (Throwable e) {
                    MLog.logException("repack", e);
                    Mdap.logBehavior(BehaviorType.UC_RDS_APK_VERIFY, "-10002"
                            , "0", "0-0");
                }

            }

        });

    }


}
