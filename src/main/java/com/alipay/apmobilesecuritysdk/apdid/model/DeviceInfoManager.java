/*
 * Gathers device-profile items from four collector models into sorted maps, and either caches them
 * or reduces the static set to a SHA-1 hex fingerprint. Both collect methods merge the custom,
 * environment, device and application groups with putAll, so a key from a later group replaces the
 * same key from an earlier one. getDynamicInfo adds to a cache held by the process-wide instance,
 * while computeDeviceHash works from a fresh static collection and leaves the cache untouched.
 */
package com.alipay.apmobilesecuritysdk.apdid.model;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.type.DevType;
import com.alipay.apmobilesecuritysdk.tool.encode.DigestEncode;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class DeviceInfoManager {

    /**
     * Sorted map shared across getDynamicInfo calls; entries are added or replaced but never
     * removed.
     */
    private Map<String, DevType<?>> cachedInfo;
    private static volatile DeviceInfoManager instance = null;

    public DeviceInfoManager() {
        this.cachedInfo = new TreeMap<String, DevType<?>>();
    }

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance is
     * set. The second null check inside the lock stops two threads from each creating an instance.
     */
    public static DeviceInfoManager getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    instance = new DeviceInfoManager();
                }
            }
        }

        return instance;
    }

    private Map<String, DevType<?>> collectStaticInfo(Context context, Map<String, Object> map) {

        // startTime is not reset between groups, so each logged time counts from the start of the
        // whole collection.
        long startTime = System.currentTimeMillis();
        final Map<String, DevType<?>> staticInfo = new TreeMap<String, DevType<?>>();

        ///////////////////////////////////////////////////////////////////////
        // GET CUSTOM STATIC INFORMATION
        staticInfo.putAll(CustomInfoModel.collectStaticInfo(context,map));
        MLog.logTime("apdid", "collect static custom info", startTime);

        ///////////////////////////////////////////////////////////////////////
        // GET ENVIRONMENT STATIC INFORMATION
        staticInfo.putAll(EnvironmentInfoModel.collectStaticInfo(context, map));
        MLog.logTime("apdid", "collect static environment info", startTime);

        ///////////////////////////////////////////////////////////////////////
        // GET DEVICE STATIC INFORMATION
        staticInfo.putAll(DeviceInfoModel.collectDeviceInfo(context));
        MLog.logTime("apdid", "collect static device info", startTime);

        ///////////////////////////////////////////////////////////////////////
        //GET APPLICATION STATIC INFO
        staticInfo.putAll(ApplicationInfoModel.collectStaticInfo(context, map));
        MLog.logTime("apdid", "collect static application info", startTime);

        return staticInfo;
    }

    private Map<String, DevType<?>> collectDynamicInfo(Context context, Map<String, Object> map) {

        long startTime = System.currentTimeMillis();
        final Map<String, DevType<?>> dynamicInfo = new TreeMap<String, DevType<?>>();
        ///////////////////////////////////////////////////////////////////////
        // GET CUSTOM DYNAMIC INFO
        dynamicInfo.putAll(CustomInfoModel.collectDynamicInfo(context,map));
        MLog.logTime("apdid", "collect dynamic custom info", startTime);

        ///////////////////////////////////////////////////////////////////////
        // GET DEVICE DYNAMIC INFO
        dynamicInfo.putAll(DeviceInfoModel.collectExtraInfo(context));
        MLog.logTime("apdid", "collect dynamic device info", startTime);

        ///////////////////////////////////////////////////////////////////////
        //GET APPLICATION DYNAMIC INFO
        dynamicInfo.putAll(ApplicationInfoModel.collectDynamicInfo(context, map));
        MLog.logTime("apdid", "collect dynamic application info", startTime);

        ///////////////////////////////////////////////////////////////////////
        //GET ENVIRONMENT DYNAMIC INFO
        dynamicInfo.putAll(EnvironmentInfoModel.collectDynamicInfo(context, map));
        MLog.logTime("apdid", "collect dynamic environment info", startTime);

        return dynamicInfo;
    }

    /**
     * Dynamic items go in first and static items second, so on a shared key the static value wins.
     * The returned map is the cache itself, which still holds keys from earlier calls.
     */
    public Map<String, DevType<?>> getDynamicInfo(Context context, Map<String, Object> map) {

        this.cachedInfo.putAll(this.collectDynamicInfo(context,map));
        this.cachedInfo.putAll(this.collectStaticInfo(context,map));
        return this.cachedInfo;
    }

    public String computeDeviceHash(Context context, Map<String, Object> map) {
        // Collect all static device profile items
        final Map<String, DevType<?>> deviceProfile = this.collectStaticInfo(context,map);

        // Build a sorted listing of the elements, hashed with SHA-1
        final StringBuilder combinedString = new StringBuilder();

        // The keys are ordered as strings, so "AC12" sorts before "AC4" because '1' precedes '4'.
        // This order fixes the hash input.
        final List<String> deviceProfileList = new ArrayList<String>(deviceProfile.keySet());
        Collections.sort(deviceProfileList);

        MLog.log("apdid", "calculate sort static device info");

        try {
            final MessageDigest deviceProfileDigest = MessageDigest.getInstance("SHA-1");

            for (int i = 0; i < deviceProfileList.size(); i++) {
                final String elemName = deviceProfileList.get(i);
                // Each item feeds "name=" and then its value's bytes into the digest, with no
                // separator between items; for example "AC12=" + token bytes + "AC4=" + umid
                // bytes. Names are encoded in the platform default charset.
                deviceProfileDigest.update((elemName + "=").getBytes());

                combinedString.append(elemName + "=");

                final DevType<?> devValue = deviceProfile.get(elemName);

                // A null value still adds its name to the hash but nothing else, and in the logged
                // listing that name gets no trailing comma.
                if (devValue != null) {
                    deviceProfileDigest.update(devValue.getBytes());
                    combinedString.append(DigestEncode.encode(devValue.getBytes()) + ",");
                }
            }

            // SHA-1 gives 20 bytes; %02x renders each one, negative bytes included, as two
            // lowercase hex digits, for a 40-character result.
            final byte[] rawOutput = deviceProfileDigest.digest();
            final StringBuilder sb = new StringBuilder();

            for (int j = 0; j < rawOutput.length; j++) {
                sb.append(String.format("%02x", rawOutput[j]));
            }

            MLog.log("apdid", "calculate static device info: " + combinedString);

            return sb.toString();
        } catch (final Exception e) {
            MLog.logException("apdid", e);
            return null;
        }
    }

}
