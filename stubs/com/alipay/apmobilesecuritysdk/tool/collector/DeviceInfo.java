// Stand-in for the security SDK's device collector: build, screen, memory, clock and locale values
// from the Android APIs; identifiers, radios, sensors, accounts and location answer empty (no
// device service here).
package com.alipay.apmobilesecuritysdk.tool.collector;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;

import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    private static final byte[] NONE = new byte[0];

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public String getImei(Context c) { return ""; }

    public String getAllImei(Context c) { return ""; }

    public String getImsi(Context c) { return ""; }

    public String getMac(Context c) { return ""; }

    public String getBluetoothMac(Context c) { return ""; }

    public String getGsid(Context c) { return ""; }

    public String getDeviceSerial(Context c) { return ""; }

    public String getSimSerial(Context c) { return ""; }

    public String getBssid(Context c) { return ""; }

    public String getWifiSsid(Context c) { return ""; }

    public String getNetworkName(Context c) { return ""; }

    public String getBootId() { return ""; }

    public String getAppSignature() { return ""; }

    public String getAD100Value() { return ""; }

    public String getDeviceData(String key) { return ""; }

    public byte[] getWifiBytes(Context c) { return NONE; }

    public byte[] getAd3Data(Context c) { return NONE; }

    public byte[] getSensorBytes(Context c) { return NONE; }

    public byte[] getAccountBytes(Context c) { return NONE; }

    public byte[] getLocationBytes(Context c) { return NONE; }

    public byte[] getProcessBytes(Context c) { return NONE; }

    public byte[] getBatteryBytes() { return NONE; }

    public String getDeviceModel(Context c) { return Build.MODEL; }

    public String getBuildInfo() { return Build.FINGERPRINT; }

    public int getSdkVersion() { return Build.VERSION.SDK_INT; }

    public String getCpuAbi() { return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : ""; }

    public String getCpuFeatures() { return Build.HARDWARE; }

    public byte[] getCpuBytes() { return (Runtime.getRuntime().availableProcessors() + ":" + Build.HARDWARE).getBytes(); }

    public byte[] getDisplayBytes() { return Build.DISPLAY.getBytes(); }

    public byte[] getRomBytes() { return (Build.VERSION.RELEASE + ":" + Build.VERSION.INCREMENTAL).getBytes(); }

    public byte[] getStorageBytes() { return String.valueOf(getFreeDisk()).getBytes(); }

    public int getScreenWidth(Context c) { return c.getResources().getDisplayMetrics().widthPixels; }

    public int getScreenHeight(Context c) { return c.getResources().getDisplayMetrics().heightPixels; }

    public long getTotalMemory() { return Runtime.getRuntime().maxMemory(); }

    public long getAvailMemory() { return Runtime.getRuntime().freeMemory(); }

    public long getFreeRam() { return getAvailMemory(); }

    public long getFreeDisk() { return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes(); }

    public long getUptime() { return SystemClock.uptimeMillis(); }

    public long getElapsedTime() { return SystemClock.elapsedRealtime(); }

    public long getBootTime() { return System.currentTimeMillis() - SystemClock.elapsedRealtime(); }

    public String getTimezone() { return TimeZone.getDefault().getID(); }

    public String getLocale(Context c) { return Locale.getDefault().toString(); }
}
