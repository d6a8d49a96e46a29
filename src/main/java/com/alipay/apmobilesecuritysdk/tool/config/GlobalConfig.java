/*
 * Resolves the SDK's feature switches from two layers: the remotely synced value from SyncService
 * and, when that is blank, a local default kept in GlobalCache under the "switch" bucket. The
 * static initializer seeds all defaults when the class is first loaded, so a call to any static
 * getter finds the fallbacks already in place. Each getter repeats the same remote-then-local
 * lookup and differs only in how it reads the text: as a raw string, a boolean flag, an int, a
 * whole JSON object, or one typed field of a JSON object. Every default is stored as a string, and
 * many of them are JSON text meant for the JSON getters.
 */
package com.alipay.apmobilesecuritysdk.tool.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.store.cache.GlobalCache;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.config.SyncService;

import java.util.List;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class GlobalConfig {

    static {
        // 本地默认开关值
        GlobalCache.put("switch", "secStoreDegradeSwitch", "1");
        GlobalCache.put("switch", "secStoreRecallSwitch", "0");
        GlobalCache.put("switch", "secStoreLocalInfoSwitch", "1");
        GlobalCache.put("switch", "secStoreKeyStoreSwitch", "0");
        GlobalCache.put("switch", "sec_cp30_switch", "0");
        GlobalCache.put("switch", "DegradeTokenIdSwitch", "1");
        GlobalCache.put("switch", "edge_sec_store_uncopy_test_switch", "0");

        GlobalCache.put("switch", "edgeRollbackSwitch", "0");
        GlobalCache.put("switch", "edgeLoginReceiverSwitch", "1");
        GlobalCache.put("switch", "edgeKcartNewFunc", "1");
        GlobalCache.put("switch", "PlugScanSwitchConfig", "0");
        GlobalCache.put("switch", "edge_save_full_pack_switch", "0");
        GlobalCache.put("switch", "edge_alipay_wb_switch", "0");
        GlobalCache.put("switch", "edgeStartOnCashier", "0");
        GlobalCache.put("switch", "edge_rpc_sync_switch", "0");
        GlobalCache.put("switch", "edge_platform_sync_switch", "0");
        // Some defaults are JSON text for getSwitchJson or getSwitchValue. For example,
        // getSwitchValue(this key, "create", 0) yields 0 from this default until the remote config
        // supplies its own JSON.
        GlobalCache.put("switch", "edge_platform_config_switch", "{\"switch\":0,\"create\":0,\"add\":0,\"once\":0}");
        GlobalCache.put("switch", "edge_resource_pull_switch", "0");
        GlobalCache.put("switch", "edge_resource_push_switch", "0");
        GlobalCache.put("switch", "edge_sync_package_switch", "0");
        GlobalCache.put("switch", "edge_tads_config", "0");
        GlobalCache.put("switch", "edge_tads_log_config", "{\"hit\":100, \"nohit\":1}");
        GlobalCache.put("switch", "edge_infosec_update", "0");
        GlobalCache.put("switch", "edge_crash_guard_switch", "1");
        GlobalCache.put("switch", "edge_pipeline_init_switch", "0");
        GlobalCache.put("switch", "edge_mobileaix_model_notify_on", "0");
        GlobalCache.put("switch", "edge_mobileaix_model_config", "{}");
        GlobalCache.put("switch", "edge_risk_mdap_switch", "0");
        GlobalCache.put("switch", "edge_sdf_txt_switch", "{\"main\":0}");
        GlobalCache.put("switch", "content_detect_monitor_switch", "0");
        // An empty default leaves the fallback blank as well, so neither layer gives a usable
        // value unless the remote config sets one.
        GlobalCache.put("switch", "content_detect_traffic_control_switch", "");
        GlobalCache.put("switch", "content_detect_traffic_control_cdn_on", "0");
        // Numeric defaults are stored as text and read through getSwitchInt, e.g.
        // getSwitchInt(this key, 0) resolves to "10240" when no remote value is set.
        GlobalCache.put("switch", "context_detect_text_max_length", "10240");
        GlobalCache.put("switch", "ds_upload_text_max_length", "");
        GlobalCache.put("switch", "content_detect_native_traffic_control", "0");
        GlobalCache.put("switch", "content_detect_biz_appid_list_modify", "");
        GlobalCache.put("switch", "link_detect_traffic_control_switch", "{\"on\":0,\"up\":0,\"log\":0}");
        GlobalCache.put("switch", "content_detect_white_text_switch_on", "0");
        GlobalCache.put("switch", "content_charset_format_switch_on", "0");
        // A mixed-type JSON default: getSwitchValue(this key, "score", 0.0) goes through getDouble
        // and gives 0.1, while "on" with a Boolean default goes through getBoolean instead.
        GlobalCache.put("switch", "content_detect_picture_filter", "{\"on\":0, \"score\":0.1}");
        GlobalCache.put("switch", "content_detect_coverage_statistics_on", "0");
        GlobalCache.put("switch", "content_detect_user_traffic_control_on", "0");
        GlobalCache.put("switch", "content_detect_scan_traffic_control_on", "0");

        GlobalCache.put("switch", "edge_behavior_sequence_record_config", "{}");
        GlobalCache.put("switch", "content_detect_pay_result_on", "0");
        GlobalCache.put("switch", "content_detect_bloom_filter_config", "{}");
        GlobalCache.put("switch", "content_detect_differential_privacy_config", "{\"on\":0}");
        GlobalCache.put("switch", "content_detect_content_origin_switch", "{\"nebula\":1}");
        GlobalCache.put("switch", "content_detect_source_tag_switch", "0");
        GlobalCache.put("switch", "content_detect_local_duplication_switch", "0");
        GlobalCache.put("switch", "content_detect_pinyin_convert_switch", "0");
        // With a List default, getSwitchValue(this key, "appid", list) parses the nested array
        // back into a list of strings, which here is empty.
        GlobalCache.put("switch", "content_detect_filter_h5appid_config", "{\"on\":1,\"appid\":[]}");
        GlobalCache.put("switch", "content_detect_traffic_sampling_switch", "{\"text\":100,\"pic\":100}");

        GlobalCache.put("switch", "content_detect_ipc_max_length", "204800");
        GlobalCache.put("switch", "content_detect_ipc_ashmem_on", "0");

        GlobalCache.put("switch", "scan_detect_traffic_control_switch", "{\"album\":0,\"camera\":0}");
        GlobalCache.put("switch", "disable_all_edge_scan_detect", "0");
        GlobalCache.put("switch", "app_install_monitor", "0");

        GlobalCache.put("switch", "edge_page_access_record_on", "0");
        GlobalCache.put("switch", "edge_page_access_record_config", "{}");
        GlobalCache.put("switch", "edge_scroll_down_switch", "1");
        GlobalCache.put("switch", "edge_screen_capture_config", "{}");

        GlobalCache.put("switch", "edge_phone_state_switch_on", "0");
        GlobalCache.put("switch", "edge_phone_state_suss_call_time", "0");
        GlobalCache.put("switch", "edge_air_plane_switch_on", "0");
        GlobalCache.put("switch", "edge_call_forward_switch_on", "0");
        GlobalCache.put("switch", "edge_transfer_copy_action_on", "0");
        GlobalCache.put("switch", "edge_scan_detect_image_path_config", "{}");
        GlobalCache.put("switch", "card_detect_ocr_on", "0");

        GlobalCache.put("switch", "edge_event_detect_switch", "{}");
        GlobalCache.put("switch", "edge_event_detect_control_switch", "{}");
        GlobalCache.put("switch", "edge_event_detect_full_monitor_config", "{}");
        GlobalCache.put("switch", "edge_broadcast_network_state_switch", "0");
        GlobalCache.put("switch", "edge_scan_detect_risk_model_switch", "0");
        GlobalCache.put("switch", "edge_pay_event_post_on", "0");
        GlobalCache.put("switch", "edge_dfp_upload_event_post_on", "0");
        GlobalCache.put("switch", "TDynamicDetectSwitch", "0");
        GlobalCache.put("switch", "TDynamicEnvDataSwitch", "145");
        GlobalCache.put("switch", "rds_asg_switch", "1");
        GlobalCache.put("switch", "device_info_collect_config", "{\"m_ft\":[]}");
        GlobalCache.put("switch", "edge_install_package_switch", "0");
        GlobalCache.put("switch", "edge_install_package_permission_request_switch", "0");
        GlobalCache.put("switch", "edge_agent_detect_common", "1");
        GlobalCache.put("switch", "edge_agent_detect_common_apache_off", "0");
        GlobalCache.put("switch", "edge_user_changed_report_on", "0");
        GlobalCache.put("switch", "edge_no_auth_appname_list", "");
        GlobalCache.put("switch", "scp_framework_sync_decrypt_switch", "0");
        GlobalCache.put("switch", "scp_framework_options_switch", "{\"main\":0}");

        GlobalCache.put("switch", "rds_result_switch", "1");
        GlobalCache.put("switch", "repack_switch", "1");
        // Nested objects under one key: with an Integer default, subKey "main" returns 300, and
        // with a JSONObject default, subKey "pull" returns the inner object holding the two
        // arrays.
        GlobalCache.put("switch", "edge_resource_manager_switch", "{\"main\":300,\"pull\":{\"sdf\":[\"configurations\",\"features\",\"strategies\",\"dictionaries\"],\"edgex\":[\"behavior\",\"strategy\",\"material\"]}}");
        GlobalCache.put("switch", "edge_resource_manager_gray_switch", "");

        GlobalCache.put("switch", "apsec_switch_config", "{}");

        GlobalCache.put("switch", "edge_allow_invoke_background", "1");

        GlobalCache.put("switch", "edge_media_id_detect_timeout", "0");

        GlobalCache.put("switch", "TDynamicDetectSwitchV3", "0");

        GlobalCache.put("switch", "edge_scp_framework_init", "1");
        GlobalCache.put("switch", "edge_scp_framework_multi_worker", "1");
        GlobalCache.put("switch", "edge_scp_framework_timer", "1");
        GlobalCache.put("switch", "edge_scp_framework_init_once", "0");
        GlobalCache.put("switch", "scp_async_init_switch", "{}");
        GlobalCache.put("switch", "scp_db_clear_switch", "");
        GlobalCache.put("switch", "scp_db_check_switch", "");
        GlobalCache.put("switch", "scp_cache_clean_switch", "{}");

        GlobalCache.put("switch", "edge_storage_switch", "");
        GlobalCache.put("switch", "edge_storage_max_limit", "204800");
        GlobalCache.put("switch", "edge_apdid_degrade_delay", "60000");

        GlobalCache.put("switch", "mm_global_switch", "0");
        GlobalCache.put("switch", "mm_fatal_switch", "0");
        GlobalCache.put("switch", "mm_fatal_inline_hook_switch", "0");

        GlobalCache.put("switch", "edge_device_color_switch", "2");
        GlobalCache.put("switch", "edge_bot_detection_switch", "{}");
        GlobalCache.put("switch", "edge_device_color_update_switch", "0");
        GlobalCache.put("switch", "edge_device_color_code", "");
        GlobalCache.put("switch", "edge_device_risk_switch", "1");
        GlobalCache.put("switch", "device_color_test_switch", "0");
        GlobalCache.put("switch", "edge_detect_use_dvm", "0");
        GlobalCache.put("switch", "edge_device_color_native", "0");
        GlobalCache.put("switch", "edge_device_color_degrade", "0");
        GlobalCache.put("switch", "edge_xposed_like_check", "0");

        GlobalCache.put("switch", "edge_security_guard_sign_switch", "1");
        GlobalCache.put("switch", "edge_security_guard_color_switch", "1");
        GlobalCache.put("switch", "edge_security_guard_store_switch", "1");
        GlobalCache.put("switch", "edge_security_guard_crypto_switch", "1");
        GlobalCache.put("switch", "edge_vlc_multi_key_switch", "0");

        GlobalCache.put("switch", "edge_multi_lua_switch", "0");
        GlobalCache.put("switch", "edge_auto_lua_switch", "0");
        GlobalCache.put("switch", "edge_lua_async_call", "0");
        GlobalCache.put("switch", "edge_vlc_op_distinct_call", "0");
        GlobalCache.put("switch", "edge_lua_uplog", "0");
        GlobalCache.put("switch", "edge_lua_native_switch", "0");

        GlobalCache.put("switch", "edge_cache_enable_new", "0");

        GlobalCache.put("switch", "edge_fast_risk_control_config", "{\"proactive_enter\":0,\"proactive_showed\":0,\"passive\":0,\"monitor_sample\":1,\"upload_data\":{\"proactive_enter\":[\"lbs\",\"behavior\"],\"proactive_showed\":[],\"passive\":[\"behavior\",\"edgeRisk\"]}}");

        GlobalCache.put("switch", "edge_one_id_config", "{\"on\":0}");

        GlobalCache.put("switch", "dtx_service_sdk_switch", "0");
        GlobalCache.put("switch", "dtx_service_degrade_switch", "0");
        GlobalCache.put("switch", "edge_dtx_decision_switch", "0");

        GlobalCache.put("switch", "edge_dtx_check_switch", "0");
        GlobalCache.put("switch", "edge_dtx_env_check_switch", "{\"used\":0, \"installed\":0}");

        GlobalCache.put("switch", "apdid_store_read_cache_switch", "1");
        GlobalCache.put("switch", "edge_tads_upload_tscenterdata", "0");
        GlobalCache.put("switch", "edge_lua_collect_atomic_data", "0");
        GlobalCache.put("switch", "apdid_app_time_switch", "0");
        GlobalCache.put("switch", "edge_device_risk_appid", "{}");
        GlobalCache.put("switch", "edge_device_behavior_appid", "{}");
        GlobalCache.put("switch", "edge_device_tads_event_switch", "0");
        GlobalCache.put("switch", "edge_device_risk_main_process_switch", "0");
        GlobalCache.put("switch", "edge_djy_dynamic_detecting_controller_switch", "{\"open\":\"1\",\"defaultExpire\":\"60\",\"concurrencyNum\":\"3\"}");
        GlobalCache.put("switch", "stee_control_config", "{}");

        GlobalCache.put("switch", "rds_captcha_switch", "{\"enable\":2,\"intercept\":0,\"blackList\":[],\"intervalTime\":0}");
        GlobalCache.put("switch", "edge_device_info_cache_threshold", "600000");
        GlobalCache.put("switch", "edge_scp_entry_switch", "0");
        GlobalCache.put("switch", "edge_djy_feature_config", "{}");
        GlobalCache.put("switch", "edge_buleshield_sample_switch", "0");
        GlobalCache.put("switch", "edge_buleshield_preinit_switch", "0");

        GlobalCache.put("switch", "edge_buleshield_preinit_delay_switch", "30000");
        GlobalCache.put("switch", "edge_buleshield_si_pkg_name", "0");
        GlobalCache.put("switch", "edge_buleshield_si_pkg_hash", "0");
        // Flag objects like this one are read field by field with getSwitchValue. A subKey absent
        // from the object returns the caller's default rather than null.
        GlobalCache.put("switch", "edge_blueshield_umid_switch", "{\"replace\":1,\"upload\":1}");
        GlobalCache.put("switch", "edge_devices_feature_switch", "0");
        GlobalCache.put("switch", "edge_buleshield_sign_switch", "0");
        GlobalCache.put("switch", "edge_buleshield_sign_degrade", "0");
        GlobalCache.put("switch", "edge_blueshield_unified_switch", "0");
        GlobalCache.put("switch", "edge_tiny_cloud_interceptor_disable", "0");
        GlobalCache.put("switch", "edge_tiny_cloud_function_disable", "0");
        GlobalCache.put("switch", "edge_stee_strategy_switch", "0");
        GlobalCache.put("switch", "edge_stee_strategy_res_switch", "{\"android_url\":\"\",\"android_salt\":\"12345\"}");

    }

    /**
     * Returns the raw text of a switch: the remote value first, and the local default when the
     * remote one is blank.
     */
    public static String getSwitch(String key){

        // Timestamp used only to report the lookup cost in the debug log below.
        long start = System.currentTimeMillis();
        // Starts as "", so a blank key skips both layers and returns the empty string.
        String value = "";

        if (StringTool.isNotBlank(key)) {
            // 优先取云端配置、其次取本地默认
            value = SyncService.getInstance().getConfig(key);
            // The test is for blank rather than null, so an empty remote value falls through to
            // the local default instead of overriding it.
            if (StringTool.isBlank(value)) {
                value = GlobalCache.get("switch", key);
            }
        }

        // Logs every lookup, blank keys included, with the resolved value and the elapsed
        // milliseconds.
        MLog.debug("config", "global switch: {key: " + key + ", val: " + value + ", cost:" + (System.currentTimeMillis() -start) + "}");

        return value;
    }

    /**
     * Only the exact strings "1" and "true" turn a switch on, and any other resolved value returns
     * d. So isSwitchOn("edgeLoginReceiverSwitch", false) is true from its default "1", while a key
     * whose value is "0" still returns true when d is true.
     */
    public static boolean isSwitchOn(String key, boolean d){
        if (StringTool.isBlank(key)){
            return d;
        }

        String ret = SyncService.getInstance().getConfig(key);
        if (StringTool.isBlank(ret)) {
            ret = GlobalCache.get("switch", key);
        }

        boolean r = false;
        if ("1".equals(ret) || "true".equals(ret)) {
            r = true;
        } else {
            r = d;
        }
        return r;
    }

    /**
     * Uses the same remote-then-local lookup, then hands the text and d to StringTool.parseInt;
     * "60000" for edge_apdid_degrade_delay yields 60000.
     */
    public static int getSwitchInt(String key, int d) {
        if (StringTool.isBlank(key)){
            return d;
        }

        String ret = SyncService.getInstance().getConfig(key);
        if (StringTool.isBlank(ret)) {
            ret = GlobalCache.get("switch", key);
        }

        return StringTool.parseInt(ret, d);
    }

    /**
     * Parses the resolved text as one JSON object. A blank key parses d directly, and a parse
     * exception on the resolved text also falls back to parsing d. An exception from parsing d
     * itself is not caught here and reaches the caller.
     */
    public static JSONObject getSwitchJson(String key, String d){
        if (StringTool.isBlank(key)){
            return JSON.parseObject(d);
        }

        JSONObject jo;
        String ret = SyncService.getInstance().getConfig(key);
        if (StringTool.isBlank(ret)) {
            ret = GlobalCache.get("switch", key);
        }
        try{
            jo = JSON.parseObject(ret);
        } catch (Exception e){
            jo = JSON.parseObject(d);
        }

        return jo;
    }

    /**
     * Reads one field of a JSON-valued switch, choosing the conversion by the runtime type of
     * defaultValue: Boolean, Integer, Double, List or JSONObject. If defaultValue is null or any
     * other type, if the object lacks subKey, or if anything throws, defaultValue comes back
     * unchanged. Unlike the other getters, a blank key is not screened before the remote lookup.
     * Example: getSwitchValue("edge_tads_log_config", "hit", 0) returns 100 from the local
     * default.
     */
    public static <T> T getSwitchValue(final String key, final String subKey, final T defaultValue) {
        final SyncService instance = SyncService.getInstance();
        String s = instance.getConfig(key);
        if (StringTool.isBlank(s)) {
            s = GlobalCache.get("switch", key);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(s);
            // containsKey is checked first, so a field missing from a remote JSON object yields
            // defaultValue instead of a null from the typed getter.
            if (jsonObject != null && jsonObject.containsKey(subKey)) {
                if (defaultValue instanceof Boolean) {
                    return (T) jsonObject.getBoolean(subKey);
                }
                if (defaultValue instanceof Integer) {
                    return (T) jsonObject.getInteger(subKey);
                }
                if (defaultValue instanceof Double) {
                    return (T) jsonObject.getDouble(subKey);
                }
                if (defaultValue instanceof List) {
                    // The field is serialized back to text with getString and parsed again as an
                    // array of String, so the caller gets a list of strings whatever the element
                    // type of defaultValue.
                    return (T) JSON.parseArray(jsonObject.getString(subKey), String.class);
                }
                if (defaultValue instanceof JSONObject) {
                    return (T) jsonObject.getJSONObject(subKey);
                }
            }
        }
        catch (Exception ex) {}
        // Reached on a missing subKey, an unhandled default type, or a swallowed failure such as
        // text that is not a JSON object.
        return defaultValue;
    }

}
