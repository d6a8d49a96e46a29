/*
 * Builds the two custom groups of device-info items as maps from item key to DevTypeString. The
 * static group holds the stored umid (AC4) and a degrade token (AC12); the dynamic group copies
 * four values from the caller's parameter map (AC1, AC5, AC8, AC9). Both methods keep no state and
 * return a fresh HashMap on each call, which DeviceInfoManager merges into its own sorted map.
 */
package com.alipay.apmobilesecuritysdk.apdid.model;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.apdid.face.ApdidManager;
import com.alipay.apmobilesecuritysdk.apdid.storage.SettingsStorage;
import com.alipay.apmobilesecuritysdk.apdid.type.DevType;
import com.alipay.apmobilesecuritysdk.apdid.type.DevTypeString;
import com.alipay.apmobilesecuritysdk.globalsecstore.storage.DeviceIDSafeStoreCache;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class CustomInfoModel {

    /**
     * appName defaults to an empty string when absent from map; both entries are still produced
     * with it.
     */
    public static Map<String, DevType<?>> collectStaticInfo(Context context, Map<String, Object> map) {

        final Map<String, DevType<?>> customInfo = new HashMap<String, DevType<?>>();

        ///////////////////////////////////////////////////////////////////////
        // GET AC4/AC12
        ///////////////////////////////////////////////////////////////////////

        final String appName = MapTool.getString(map, "appName", "");

        // Read from the safe store when enabled, falling back to the settings storage
        String umid = "";
        // With the safe-store switch on, AC4 is looked up in the safe-store cache under appName
        // and falls back to the settings storage only when that lookup is empty. With the switch
        // off, the safe store is not consulted.
        if (Constants.getSafeStoreSwitch() != 0) {
            umid = DeviceIDSafeStoreCache.getStoreValue(appName, "AC4");
            if (StringTool.isEmpty(umid)) {
                umid = SettingsStorage.getUmid(context);
            }
        } else {
            umid = SettingsStorage.getUmid(context);
        }

        // The token is fetched on every call whatever the switch is. Both values are wrapped even
        // when empty, so callers always get keys AC4 and AC12.
        String token = ApdidManager.getInstance().getDegradeToken(context, appName);

        customInfo.put("AC4", new DevTypeString(umid));
        customInfo.put("AC12", new DevTypeString(token));

        ///////////////////////////////////////////////////////////////////////
        // GET CUSTOM STATIC INFORMATION END
        ///////////////////////////////////////////////////////////////////////

        return customInfo;
    }

    /**
     * Each of the four parameters defaults to an empty string when absent from map, so the result
     * always has exactly these four keys.
     */
    public static Map<String, DevType<?>> collectDynamicInfo(Context context, Map<String, Object> map) {

        final Map<String, DevType<?>> customInfo = new HashMap<String, DevType<?>>();

        ///////////////////////////////////////////////////////////////////////////////////
        // GET CUSTOM DYNAMIC INFO
        ///////////////////////////////////////////////////////////////////////////////////

        // GET AC1
        final String tid = MapTool.getString(map, "tid", "");

        // GET AC5
        final String userId = MapTool.getString(map,"userId", "");

        // GET AC8
        final String appName = MapTool.getString(map,"appName", "");

        // GET AC9
        final String appKeyClient = MapTool.getString(map,"appKeyClient", "");

        customInfo.put("AC1", new DevTypeString(tid));
        customInfo.put("AC5", new DevTypeString(userId));
        customInfo.put("AC8", new DevTypeString(appName));
        customInfo.put("AC9", new DevTypeString(appKeyClient));

        ///////////////////////////////////////////////////////////////////////////////////
        // GET CUSTOM DYNAMIC INFO END
        ///////////////////////////////////////////////////////////////////////////////////

        return customInfo;
    }

}
