/*
 * Builds two maps of device attributes keyed by short field codes, with each value wrapped in a
 * typed holder (string, int, long or byte array). collectDeviceInfo reads hardware identifiers and
 * reconciles five of them with a secure store when the environment mode is non-zero. It then
 * reconciles them with a locally saved snapshot, writes back any changes and fills the map.
 * collectExtraInfo adds further readings, including values computed by a native bridge and a scan
 * component, both given a host-availability value read once at its start. Several optional fields
 * are added only when non-empty, and some steps run inside try blocks, so a failure there drops
 * just that field and logs the error.
 */
package com.alipay.apmobilesecuritysdk.apdid.model;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.checker.MediaIdChecker;
import com.alipay.apmobilesecuritysdk.apdid.storage.DeviceInfoStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.DeviceInfoStorageModel;
import com.alipay.apmobilesecuritysdk.apdid.type.DevType;
import com.alipay.apmobilesecuritysdk.apdid.type.DevTypeByteArray;
import com.alipay.apmobilesecuritysdk.apdid.type.DevTypeInt;
import com.alipay.apmobilesecuritysdk.apdid.type.DevTypeLong;
import com.alipay.apmobilesecuritysdk.apdid.type.DevTypeString;
import com.alipay.apmobilesecuritysdk.apdidgen.ApdidNativeBridge;
import com.alipay.apmobilesecuritysdk.globalsecstore.storage.DeviceIDSafeStoreCache;
import com.alipay.apmobilesecuritysdk.scanattack.common.ScanAttack;
import com.alipay.apmobilesecuritysdk.tool.appliist.InjectScanUtil;
import com.alipay.apmobilesecuritysdk.tool.collector.DeviceInfo;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.config.OnlineHostConfig;
import com.alipay.apmobilesecuritysdk.tool.encode.GzipEncode;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.tool.PermissionTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The model class collect device information.
 */
@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class DeviceInfoModel {

    /**
     * Returns a new map on each call. For imei, imsi, mac, bmac and gsid the order of precedence
     * is the fresh device read, then the secure-store value (only when env mode is non-zero), then
     * the saved snapshot. Serial skips the secure store and falls back only to the snapshot.
     */
    public static Map<String, DevType<?>> collectDeviceInfo(Context context) {
        /**
         * 基础字段
         */
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        Map<String, DevType<?>> deviceInfoMap = new HashMap<String, DevType<?>>();
        //获取storage信息，用于和当前获取的信息进行对比
        DeviceInfoStorageModel storageData = DeviceInfoStorage.load(context);
        String imei = deviceInfo.getImei(context);
        String imsi = deviceInfo.getImsi(context);
        String mac = deviceInfo.getMac(context);
        String bmac = deviceInfo.getBluetoothMac(context);
        String gsid = deviceInfo.getGsid(context);
        String serial = deviceInfo.getDeviceSerial(context);
       
        // The secure store takes part only in this branch; with env mode 0 the fresh reads go
        // straight to the snapshot comparison.
        if (Constants.getEnvMode() != 0) {
            //imei imsi mac bmac gsid 和安全存储信息进行对比，以已有不为空的为准
            String safeSavedImei = DeviceIDSafeStoreCache.getStoreValue("COMMON_APPNAME", "imei");
            String safeSavedImsi = DeviceIDSafeStoreCache.getStoreValue("COMMON_APPNAME", "imsi");
            String safeSavedMac = DeviceIDSafeStoreCache.getStoreValue("COMMON_APPNAME", "mac");
            String safeSavedBmac = DeviceIDSafeStoreCache.getStoreValue("COMMON_APPNAME", "bmac");
            String safeSavedGsid = DeviceIDSafeStoreCache.getStoreValue("COMMON_APPNAME", "gsid");

            // The stored value is written only when the fresh value is non-empty and either
            // nothing is stored or the stored value differs. An empty fresh read never erases a
            // stored value: stored A with fresh empty writes nothing, while stored A with fresh B
            // writes B. The four checks below follow the same rule.
            if ((StringTool.isEmpty(safeSavedImei) && StringTool.isNotEmpty(imei)) || (StringTool.isNotEmpty(imei) && StringTool.isNotEmpty(safeSavedImei) && !imei.equals(safeSavedImei))) {
                DeviceIDSafeStoreCache.setStoreValue("COMMON_APPNAME", "imei", imei);
            }
            if ((StringTool.isEmpty(safeSavedImsi) && StringTool.isNotEmpty(imsi)) || (StringTool.isNotEmpty(imsi) && StringTool.isNotEmpty(safeSavedImsi) && !imsi.equals(safeSavedImsi))) {
                DeviceIDSafeStoreCache.setStoreValue("COMMON_APPNAME", "imsi", imsi);
            }
            if ((StringTool.isEmpty(safeSavedMac) && StringTool.isNotEmpty(mac)) || (StringTool.isNotEmpty(mac) && StringTool.isNotEmpty(safeSavedMac) && !mac.equals(safeSavedMac))) {
                DeviceIDSafeStoreCache.setStoreValue("COMMON_APPNAME", "mac", mac);
            }
            if ((StringTool.isEmpty(safeSavedBmac) && StringTool.isNotEmpty(bmac)) || (StringTool.isNotEmpty(bmac) && StringTool.isNotEmpty(safeSavedBmac) && !bmac.equals(safeSavedBmac))) {
                DeviceIDSafeStoreCache.setStoreValue("COMMON_APPNAME", "bmac", bmac);
            }
            if ((StringTool.isEmpty(safeSavedGsid) && StringTool.isNotEmpty(gsid)) || (StringTool.isNotEmpty(gsid) && StringTool.isNotEmpty(safeSavedGsid) && !gsid.equals(safeSavedGsid))) {
                DeviceIDSafeStoreCache.setStoreValue("COMMON_APPNAME", "gsid", gsid);
            }

            // This runs after the write-back above, so the secure store is updated only from
            // values read from the device, never from its own fallback.
            if (StringTool.isEmpty(imei) && StringTool.isNotEmpty(safeSavedImei)) {
                imei = safeSavedImei;
            }
            if (StringTool.isEmpty(imsi) && StringTool.isNotEmpty(safeSavedImsi)) {
                imsi = safeSavedImsi;
            }
            if (StringTool.isEmpty(mac) && StringTool.isNotEmpty(safeSavedMac)) {
                mac = safeSavedMac;
            }
            if (StringTool.isEmpty(bmac) && StringTool.isNotEmpty(safeSavedBmac)) {
                bmac = safeSavedBmac;
            }
            if (StringTool.isEmpty(gsid) && StringTool.isNotEmpty(safeSavedGsid)) {
                gsid = safeSavedGsid;
            }
        }

        //更新缓存
        boolean needUpdateStorage = true;
        // The comparison sees values after the secure-store fallback but before the snapshot
        // fallback below. A null snapshot leaves needUpdateStorage true.
        if (storageData != null
                && StringTool.isSameValue(storageData.getImei(), imei)
                && StringTool.isSameValue(storageData.getImsi(), imsi)
                && StringTool.isSameValue(storageData.getMac(), mac)
                && StringTool.isSameValue(storageData.getBluetoothMac(), bmac)
                && StringTool.isSameValue(storageData.getGsid(), gsid)
                && StringTool.isSameValue(storageData.getSerial(), serial)
                ) {
            needUpdateStorage = false;
        }
        // Any identifier still empty takes the snapshot value. Because the saved snapshot is built
        // from these filled values, a value once saved survives later empty reads.
        if (storageData != null) { //当前获取不到时，以缓存中的为准
            if (StringTool.isEmpty(imei))
                imei = storageData.getImei();
            if (StringTool.isEmpty(imsi))
                imsi = storageData.getImsi();
            if (StringTool.isEmpty(mac))
                mac = storageData.getMac();
            if (StringTool.isEmpty(bmac))
                bmac = storageData.getBluetoothMac();
            if (StringTool.isEmpty(gsid))
                gsid = storageData.getGsid();
            if (StringTool.isEmpty(serial)) {
                serial = storageData.getSerial();
            }
        }
        // The byte forms are computed after both fallbacks, so AD8 and AD18 reflect the final mac
        // and bmac values.
        byte[] macBytes = StringTool.toBytes(mac);
        byte[] bmacBytes = StringTool.toBytes(bmac);

        if (needUpdateStorage) {
            // The snapshot holds all six identifiers, including serial, which is never placed in
            // the secure store.
            DeviceInfoStorageModel newStorageData = new DeviceInfoStorageModel(imei, imsi, mac, bmac, gsid, serial);
            DeviceInfoStorage.save(context, newStorageData);
        }
        
        // The key sets of this map and the extra-info map do not overlap (this one skips, for
        // example, AD19 and AD32, which the other fills), so a caller can merge the two maps
        // without one overwriting the other.
        deviceInfoMap.put("AD1", new DevTypeString(imei));
        deviceInfoMap.put("AD2", new DevTypeString(imsi));

        deviceInfoMap.put("AD3", new DevTypeByteArray(deviceInfo.getWifiBytes(context)));
        deviceInfoMap.put("AD6", new DevTypeInt(deviceInfo.getScreenWidth(context)));
        deviceInfoMap.put("AD7", new DevTypeInt(deviceInfo.getScreenHeight(context)));
        deviceInfoMap.put("AD8", new DevTypeByteArray(macBytes));
        deviceInfoMap.put("AD9", new DevTypeString(deviceInfo.getDeviceModel(context)));
        deviceInfoMap.put("AD10", new DevTypeString(gsid));

        deviceInfoMap.put("AD11", new DevTypeString(deviceInfo.getBuildInfo()));
        deviceInfoMap.put("AD12", new DevTypeInt(deviceInfo.getSdkVersion()));
        deviceInfoMap.put("AD13", new DevTypeString(deviceInfo.getCpuAbi()));
        deviceInfoMap.put("AD14", new DevTypeLong(deviceInfo.getTotalMemory()));
        deviceInfoMap.put("AD15", new DevTypeLong(deviceInfo.getAvailMemory()));
        deviceInfoMap.put("AD16", new DevTypeLong(deviceInfo.getUptime()));
        deviceInfoMap.put("AD18", new DevTypeByteArray(bmacBytes));
        deviceInfoMap.put("AD20", new DevTypeString(deviceInfo.getBootId()));

        deviceInfoMap.put("AD23", new DevTypeString(serial));
        // Sensor bytes are the only field here that is gzip-compressed before being stored.
        deviceInfoMap.put("AD24", new DevTypeByteArray(GzipEncode.compress(deviceInfo.getSensorBytes(context))));
        deviceInfoMap.put("AD26", new DevTypeString(deviceInfo.getNetworkName(context)));
        deviceInfoMap.put("AD27", new DevTypeByteArray(deviceInfo.getCpuBytes()));

        deviceInfoMap.put("AD28", new DevTypeByteArray(deviceInfo.getDisplayBytes()));
        deviceInfoMap.put("AD29", new DevTypeByteArray(deviceInfo.getRomBytes()));
        deviceInfoMap.put("AD30", new DevTypeByteArray(deviceInfo.getBatteryBytes()));
        deviceInfoMap.put("AD31", new DevTypeByteArray(deviceInfo.getStorageBytes()));

        deviceInfoMap.put("AD34", new DevTypeByteArray(deviceInfo.getAccountBytes(context)));
        deviceInfoMap.put("AD37", new DevTypeString(deviceInfo.getTimezone()));
        deviceInfoMap.put("AD39", new DevTypeString(deviceInfo.getLocale(context)));

        return deviceInfoMap;
    }

    /**
     * 增加扩展字段
     */
    public static Map<String, DevType<?>> collectExtraInfo(Context context) {
    	
    	// Read once and passed to every native bridge call and ScanAttack call below, so they all
    	// see the same host value.
    	int host = OnlineHostConfig.getInstance().getHostAvailability(context);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        Map<String, DevType<?>> extraInfoMap = new HashMap<String, DevType<?>>();
       
        // These fields are added unconditionally, whatever the getter returns, unlike the later
        // fields that are added only when non-empty.
        extraInfoMap.put("AD19", new DevTypeString(deviceInfo.getSimSerial(context)));
        extraInfoMap.put("AD32", new DevTypeLong(deviceInfo.getBootTime()));
        extraInfoMap.put("AD33", new DevTypeLong(deviceInfo.getElapsedTime()));

        extraInfoMap.put("AD35", new DevTypeByteArray(deviceInfo.getLocationBytes(context)));

        extraInfoMap.put("AD36", new DevTypeString(deviceInfo.getBssid(context)));
        extraInfoMap.put("AD38", new DevTypeString(deviceInfo.getAppSignature()));
        
        extraInfoMap.put("AD40", new DevTypeByteArray(deviceInfo.getProcessBytes(context)));
        extraInfoMap.put("AD41", new DevTypeLong(deviceInfo.getFreeDisk()));
        extraInfoMap.put("AD42", new DevTypeLong(deviceInfo.getFreeRam()));
        extraInfoMap.put("AD43", new DevTypeString(deviceInfo.getCpuFeatures()));

        // Any throwable from the scan is logged and swallowed. AD48 is left out when the scan
        // throws or returns null; otherwise it is formatted as name, colon, detail.
        try {
            InjectScanUtil.InjectScanResult ad48Result = InjectScanUtil.scan(context);
            if (ad48Result != null) {
                extraInfoMap.put("AD48", new DevTypeString(ad48Result.name + ":" + ad48Result.detail));
            }
        } catch (Throwable ex) {
            MLog.logError("apdid", ex);
        }

        DeviceInfo.getInstance();
        // The flag is stored as the string true or false, not as a numeric type.
        boolean isEmulator = DeviceInfo.isEmulator(context);
        extraInfoMap.put("AD49", new DevTypeString(String.valueOf(isEmulator)));

        /**
         * 获取 SSID
         */
        String wifiSsid = deviceInfo.getWifiSsid(context);
        // The SSID is stored as bytes, like the mac fields.
        extraInfoMap.put("AL3", new DevTypeByteArray(StringTool.toBytes(wifiSsid)));

        // A pipe-separated list of four file paths, passed to the native bridge for AD50.
        String historyFileNames = getHistoryFileNames(context);

        String taFileStat = ApdidNativeBridge.getAD50(historyFileNames, host);

        // AD50 is added only when the native result is non-empty.
        if (StringTool.isNotEmpty(taFileStat)) {
            MLog.logInfo("apdid", "taFileStat " + taFileStat);
            extraInfoMap.put("AD50", new DevTypeString(taFileStat));
        }

        String AD51 = deviceInfo.getAllImei(context);
        // AD51 is added only when non-empty; an empty result is logged as a warning, not treated
        // as an error.
        if (StringTool.isNotEmpty(AD51)) {
            MLog.logInfo("apdid", "allImei is " + AD51);
            extraInfoMap.put("AD51", new DevTypeString(AD51));
        } else {
            MLog.logWarn("apdid", "allImei is empty");
        }

        extraInfoMap.put("AD100", new DevTypeString(deviceInfo.getAD100Value()));
        try {
            // The raw switch string is passed unparsed to the native call. Any throwable from
            // either call is caught, so AD101 is simply left out on failure.
            String switchString = GlobalConfig.getSwitch("device_info_collect_config");
            String taDeviceInfo = ApdidNativeBridge.getAD101(switchString, host);
            if (StringTool.isNotEmpty(taDeviceInfo)) {
                MLog.logInfo("apdid", "taDeviceInfo len " + taDeviceInfo.length());
                extraInfoMap.put("AD101", new DevTypeString(taDeviceInfo));
            }

        } catch (Throwable ex) {
            MLog.logError("apdid", ex);
        }

        String AD102 = ApdidNativeBridge.getAD102("", host);
        // AD102 is added only when non-empty. This call sits outside a try block, so an exception
        // from it leaves collectExtraInfo without returning a map.
        if (StringTool.isNotEmpty(AD102)) {
            MLog.logInfo("apdid", "AD102 " + AD102);
            extraInfoMap.put("AD102", new DevTypeString(AD102));
        }

        // Trace settings from Constants feed the detailed AD104 scan; traceLevel is reused for the
        // watermark call below.
        boolean needDecrypt = Constants.isTraceEnabled();
        String apdidToken = Constants.getTraceTag();
        int traceLevel = Constants.getTraceLevel();
        String[] ad104Detail = ScanAttack.getInstance().getAD104(context, ScanAttack.MODE_DETAIL, ScanAttack.CHECK_ALL, needDecrypt, host, traceLevel, apdidToken);
        // The result is used only when it has exactly two entries. Both entries are logged, and
        // entry 0 becomes AD103 when non-empty.
        if (ad104Detail != null && ad104Detail.length == 2) {
            MLog.logInfo("apdid", "Attack -> AD103: " + ad104Detail[0]);
            MLog.logInfo("apdid", "Attack -> AD104: " + ad104Detail[1]);

            if (StringTool.isNotEmpty(ad104Detail[0])) {
                extraInfoMap.put("AD103", new DevTypeString(ad104Detail[0]));
            }
            StringTool.isNotEmpty(ad104Detail[1]);
        }

        String[] wm = ApdidNativeBridge.getVersionWatermark(traceLevel, host);
        // The result must have exactly two entries, which become AD105 and AD106; each is added
        // only if it is non-empty.
        if (wm != null && wm.length == 2) {
            MLog.logInfo("apdid", "Watermark -> AD105: " + wm[0]);
            MLog.logInfo("apdid", "Watermark -> AD106: " + wm[1]);

            if (StringTool.isNotEmpty(wm[0])) {
                extraInfoMap.put("AD105", new DevTypeString(wm[0]));
            }
            if (StringTool.isNotEmpty(wm[1])) {
                extraInfoMap.put("AD106", new DevTypeString(wm[1]));
            }
        }

        try {
            // Bit 0 of this switch gates the block, with 0 as the fallback passed here. A value of
            // 0 or 2 runs it, while 1 or 3 skips it, leaving AD111 absent.
            int s1 = StringTool.getSwitchInt(GlobalConfig.getSwitch("TDynamicDetectSwitch"), 0);
            if ((s1 & 1) == 0) {
                // s is a bit mask handed to getDyn1, and the bits below are cleared from it. Its
                // default is 145, which is binary 10010001.
                int s = GlobalConfig.getSwitchInt(
                        "TDynamicEnvDataSwitch",
                        145);
                boolean b = MediaIdChecker.getInstance().canUseMediaId();
                if (!b) {
                    MLog.logInfo("apdid", "remove mediaid");
                    // Clears bit 0x10 when the media id cannot be used; from the default 145 this
                    // gives 129.
                    s &= (~0x10);
                }
                // Bit value 1 is kept only when all three permissions are granted, so any one
                // missing permission clears it. From 129 that leaves 128.
                if (!PermissionTool.hasPermission(context, "android.permission.READ_PHONE_STATE")
                        || !PermissionTool.hasPermission(context, "android.permission.ACCESS_WIFI_STATE")
                        || !PermissionTool.hasPermission(context, "android.permission.INTERNET")) {
                    s &= (~1);
                }
                String dyn1 = ScanAttack.getInstance().getDyn1(context, s);
                // Unlike the other native-derived fields, AD111 is added even when dyn1 is empty.
                // A throwable anywhere in this block leaves AD111 out.
                extraInfoMap.put("AD111", new DevTypeString(dyn1));
                MLog.logInfo("apdid", "Attack -> AD111: " + dyn1);
            }
        } catch (Throwable t) {
            MLog.logError("apdid", t);
        }

        return extraInfoMap;
    }

    private static String getCheckFileNames(Context context) {
        // Joins three paths with a pipe character: two database files in the sc_edge folder under
        // the app files directory, then the path of a database named alipayclient.db. The joined
        // result is logged.
        String checkFileNames = context.getFilesDir() + "/sc_edge/" + "DATA00.db" + "|" + context.getFilesDir() + "/sc_edge/" + "DATA11.db" + "|" + context.getDatabasePath("alipayclient.db").getAbsolutePath();
        MLog.logInfo("apdid", "checkFileNames " + checkFileNames);
        return checkFileNames;
    }

    private static String getHistoryFileNames(Context context) {
        // Puts the history file path first, so the list holds four pipe-separated paths with
        // history.dat leading.
        return context.getFilesDir() + "/sc_edge/" + "history.dat" + "|" + getCheckFileNames(context);
    }

}
