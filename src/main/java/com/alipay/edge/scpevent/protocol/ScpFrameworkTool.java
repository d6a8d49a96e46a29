/*
 * Decodes a binary result buffer into a ScpFrameworkResult, splitting it into an error code, a
 * properties string and a trailing external byte block. Also builds a text snapshot of the current
 * values of a fixed list of global switches.
 */
package com.alipay.edge.scpevent.protocol;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.scpevent.ScpFrameworkResult;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class ScpFrameworkTool {

    /**
     *  4 bytes ( int ) - result
     *  4 bytes ( int ) - properties length
     *  n bytes - properties
     *  n bytes - external
     */
    public static ScpFrameworkResult parseResult(byte[] data) {

        // data must hold at least 4 bytes, since the first wrap reads bytes 0 to 3. Both ints are
        // read in ByteBuffer's default big-endian order.
        ScpFrameworkResult result = new ScpFrameworkResult();
        ByteBuffer buffer = ByteBuffer.wrap(data, 0, 4);
        buffer.asIntBuffer();
        result.error = buffer.getInt();

        // Properties and the external block are read only when the code is 0 and at least one byte
        // follows the 8-byte header. Otherwise neither field is set here.
        if (result.error == 0 && data.length > 8) {
            buffer = ByteBuffer.wrap(data, 4, 4);
            buffer.asIntBuffer();
            int propertyLen = buffer.getInt();
            // Example: with 20 bytes and propertyLen 5, properties come from bytes 8 to 12, the
            // external offset is 13 and external holds the remaining 7 bytes. A length that runs
            // past the end leaves properties unset.
            if (propertyLen > 0 && propertyLen + 8 <= data.length) {
                result.properties = new String(data, 8, propertyLen);
            }
            int externalOffset = 8 + propertyLen;
            if (externalOffset < data.length) {
                int externalLen = data.length - propertyLen - 8;
                result.external = new byte[externalLen];
                System.arraycopy(data, externalOffset, result.external, 0, externalLen);
            }
        }
        return result;
    }

    /**
     * 获取开关配置快照信息
     */
    public static String buildSwitchSnapshot() {

        String[] switchKeyArray = {
            "edge_detect_use_dvm",
            "edge_device_color_native",
            "edge_device_color_degrade",
            "edge_vlc_multi_key_switch",
            "edge_multi_lua_switch",
            "edge_auto_lua_switch",
            "edge_lua_async_call",
            "edge_vlc_op_distinct_call",
            "edge_lua_uplog",
            "dtx_service_sdk_switch",
            "dtx_service_degrade_switch",
            "edge_cache_enable_new",
            "edge_lua_collect_atomic_data",
            "edge_lua_native_switch",
            "edge_storage_switch",
            "edge_storage_max_limit",
            "edge_buleshield_sign_switch",
            "edge_buleshield_si_pkg_name",
            "edge_buleshield_si_pkg_hash",
            "edge_buleshield_sign_degrade",
            "edge_stee_strategy_switch",
        };

        Map<String, String> switchMap = new HashMap<>();
        for (String key : switchKeyArray) {
            // Every key in the list goes into the map, whatever its value, so the snapshot always
            // has the same set of keys.
            switchMap.put(key, StringTool.toSafeString(GlobalConfig.getSwitch(key)));
        }

        return MapTool.mapToString(switchMap);
    }
}
