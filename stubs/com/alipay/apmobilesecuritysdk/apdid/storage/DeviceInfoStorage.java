// Stand-in for the security SDK's device-identifier store: one JSON record in SharedPreferences;
// null when none was saved.
package com.alipay.apmobilesecuritysdk.apdid.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;

import org.json.JSONObject;

public class DeviceInfoStorage {
    private static final String FILE = "device_info_storage";

    public static DeviceInfoStorageModel load(Context context) {
        try {
            JSONObject o = new JSONObject(SharePreferenceStorage.getString(context, FILE, "device", ""));
            return new DeviceInfoStorageModel(o.optString("imei"), o.optString("imsi"), o.optString("mac"),
                    o.optString("bmac"), o.optString("gsid"), o.optString("serial"));
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(Context context, DeviceInfoStorageModel m) {
        try {
            JSONObject o = new JSONObject().put("imei", m.getImei()).put("imsi", m.getImsi()).put("mac", m.getMac())
                    .put("bmac", m.getBluetoothMac()).put("gsid", m.getGsid()).put("serial", m.getSerial());
            SharePreferenceStorage.putString(context, FILE, "device", o.toString());
        } catch (Exception e) {
            // a record that can't be built is not saved
        }
    }
}
