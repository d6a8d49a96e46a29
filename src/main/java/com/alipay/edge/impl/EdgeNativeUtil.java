/*
 * Gathers switch values from Constants (memory switches, then dlm switches, then A/B switches)
 * into one map and pushes each key to native code as on or off. Keys from a later group replace
 * the same key from an earlier one. A dlm sensor or feature key that is on is still sent as off
 * unless the sensor collect switch and the matching log switch are on. The class also has a logger
 * that only writes when a flag is set, and native declarations for the switches and a string
 * key-value store held in memory.
 */
package com.alipay.edge.impl;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.sensors.config.SensorConfigStorage;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         <p>
 *         <h3>EdgeNativeUtil</h3>
 *         <ul>
 *         <li>Connect jni with java</li>
 *         </ul>
 *         </p>
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "android-phone-thirdparty-mobilesecuritysdk", Product = "安全", Level = "framework")

public class EdgeNativeUtil
{

    /**
     * Entry point that hands straight to doPushConfig, which does all the merging and native
     * calls.
     */
    public static void pushEdgeNNConfig(Context ctx)
    {
        doPushConfig(ctx);
    }

    private static void doPushConfig(Context ctx)
    {
        MLog.info("nn", "enter doPushConfig!");
        // Merge target: put order is mem, dlm, then A/B, so a key present in both the mem and A/B
        // maps ends with the A/B value.
        Map<String, Integer> map = new HashMap<String, Integer>();
        // get mem switches
        Map<String, Integer> switchMap = Constants.getMemSwitches();
        // Only the memory switches decide whether anything is pushed: when they are null or empty,
        // the else branch logs and no native call runs, even if dlm or A/B switches exist.
        if (switchMap != null && !switchMap.isEmpty())
        {
            for (Map.Entry<String, Integer> memswitchentry : switchMap.entrySet())
            {
                map.put(memswitchentry.getKey(), memswitchentry.getValue());
            }

            // get dlm switches
            switchMap = Constants.getDlmSwitches();
            // The mem entries are already copied in at this point, so this test comes down to
            // switchMap being non-null.
            if (switchMap != null && !map.isEmpty())
            {
                for (Map.Entry<String, Integer> dlmswitchentry : switchMap.entrySet())
                {
                    map.put(dlmswitchentry.getKey(), dlmswitchentry.getValue());
                }
            }

            // get ab test switches
            switchMap = Constants.getAbSwitches();
            if (switchMap != null && !map.isEmpty())
            {
                for (Map.Entry<String, Integer> dlmswitchentry : switchMap.entrySet())
                {
                    map.put(dlmswitchentry.getKey(), dlmswitchentry.getValue());
                }
            }

            // Each merged entry leads to one native on or off call, except entries skipped for a
            // blank key.
            for (Map.Entry<String, Integer> entry : map.entrySet())
            {
                String switchKey = "";
                int switchValue = 0;
                // A null Integer value throws while unboxing after switchKey is set, so
                // switchValue stays 0. For example, key "k" with a null value is logged here and
                // then switched off below.
                try
                {
                    MLog.info("nn", "pushEdgeNNDeepSennsorConfig() " + entry.getKey() + " = " + entry.getValue());
                    switchKey = entry.getKey();
                    switchValue = entry.getValue();

                }
                catch (Throwable e)
                {
                    MLog.printException("nn", e);
                }

                // Null or empty keys are skipped without any native call.
                if (switchKey == null || switchKey.isEmpty())
                {
                    continue;
                }

                // Only the exact SWITCH_ON value can enable a key; every other value, including
                // the 0 left after a failure, switches it off.
                if (switchValue == Constants.SWITCH_ON)
                {
                    // A switch marked on is still pushed as off when the sensor checks in
                    // ifDeepSensorMdapOn fail.
                    if ((!ifDeepSensorMdapOn(ctx, switchKey)))
                    {
                        memGuardSwitchOff(switchKey);
                    }
                    else
                    {
                        memGuardSwitchOn(switchKey);
                    }
                }
                else
                {// default off
                    memGuardSwitchOff(switchKey);
                }
            } // end for loop
        }
        else
        {
            MLog.info("nn", "pushEdgeNNDeepSennsorConfig() no switch! no push!");
        }
    }

    /**
     * Returns true for every key except the two dlm keys. Those first need the collect switch on,
     * then log switch 1 for the feature key or log switch 2 for the sensor key.
     */
    public static boolean ifDeepSensorMdapOn(Context ctx, String switchKey)
    {
        // if dlm, then depends on sensor switch
        if (("sw.dlm.sensor".equals(switchKey)) || ("sw.dlm.feature".equals(switchKey)))
        {
            //sensor data collect switch if on
            if(!SensorConfigStorage.isCollectSwitchOn(ctx))
            {
                MLog.info("nn", "pushEdgeNNDeepSennsorConfig,  sensor collect switch if off");
                return false;
            }
                
            
            if ("sw.dlm.feature".equals(switchKey))
            {
                if (!SensorConfigStorage.isLogSwitchOn(ctx, 1))// feature log switch
                {
                    MLog.info("nn", "pushEdgeNNDeepSennsorConfig,  feature log switch if off");
                    return false;
                }
            }
            else if("sw.dlm.sensor".equals(switchKey))
            {
                if (!SensorConfigStorage.isLogSwitchOn(ctx, 2))// sensor log switch
                {
                    MLog.info("nn", "pushEdgeNNDeepSennsorConfig,  sensor log switch if off");
                    return false;
                }
            }
            else
            {
                MLog.info("nn", "pushEdgeNNDeepSennsorConfig,  switchKey is else: " + switchKey);
            }
        }
        return true;
    }

    /**
     * Messages are dropped unless Constants.isWhatHappenedLogOn() is true.
     */
    public static void whatHappened(String log)
    {
        if (!Constants.isWhatHappenedLogOn())
        {
            return;
        }
        MLog.info("edge", "whatHappened: " + log);
    }

    /**
     * Native entry points; doPushConfig ignores the int results of the on and off calls.
     */
    public static native int isMemGuardSwitchOn(String key);

    public static native int memGuardSwitchOn(String key);

    public static native int memGuardSwitchOff(String key);

    public static native String getAllErrString();

    public static native String getStringMemKV(String key);

    public static native int putStringMemKV(String key, String value);
}
