/*
 * Starts and drives a native edge computing framework from Java. initialize() is gated by remote
 * switches and a once flag, and it prunes database files in the work directory. It then builds a
 * JSON properties string, calls the native initializer with a protocol name, loads options and
 * fires the configured start protocols. Every event method except simpleDecryptEvent goes through
 * sendProtocolEvent, which sends a named protocol with JSON text, optional bytes and a flag, then
 * parses the reply bytes into a ScpFrameworkResult. Callers turn its error field and its JSON
 * result or ret codes into a status, where -2 means a caught exception and -1 means a missing
 * result.
 */
package com.alipay.edge.scpevent;

import android.content.Context;
import android.os.Debug;

import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.BehaviorType;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.store.system.SharePreferenceStorage;
import com.alipay.apmobilesecuritysdk.tool.tool.AppTool;
import com.alipay.apmobilesecuritysdk.tool.tool.FileTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.edge.impl.ErrorCode;
import com.alipay.edge.scpevent.config.ScpFrameworkConfig;
import com.alipay.edge.scpevent.protocol.ScpFrameworkTool;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;
import com.alipay.serviceframework.service.edge.EdgeService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edge 计算框架在 JAVA 层消息事件入口
 */

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk" /* 组件名 */,
        ExportJarName = "unknown" /* 所在 Jar 包名 */,
        Level = "framework" /* 层级 */,
        Product = "安全" /* 产品名 */)
public class ScpFrameworkEvents {

    /**
     *  如果调用 java 侧库时出现异常，返回该结果标识
     */
    public static int resultException = -2;

    /**
     * 当通过 java 库调用 框架出现计算错误时返回，或者协议提前返回而未返回 ret 字段
     */
    public static int resultInvalid = -1;

    /**
     * Marks a completed initialize. It is set only when the once switch is on and every step got
     * through, so a failed or skipped run lets a later call try again; initialize is synchronized,
     * so the check and the later set cannot interleave between callers.
     */
    private static AtomicBoolean initialized;

    static {
        initialized = new AtomicBoolean(false);
    }

    /**
     * 初始化
     *
     * @return 结果
     */
    public synchronized static int initialize() {
        // Master switch, on by default; when off, the method reports 0 without touching native
        // code and leaves the flag unchanged.
        if (!GlobalConfig.isSwitchOn("edge_scp_framework_init", true)) {
            MLog.debug("scp", "scp init close");
            return 0;
        }
        // When this switch is off, every call repeats the full setup, including the native
        // initializer.
        boolean initOnce = GlobalConfig.isSwitchOn("edge_scp_framework_init_once", true);
        if (initOnce && initialized.get()) {
            MLog.debug("scp", "scp init already invoke");
            return 0;
        }

        // Default protocol name for the native initializer, replaced below when the multi worker
        // switch equals "1"; it is declared outside the try so failure reports can name it.
        String protocol = "cd3bc28964e3217f";
        try {
            Context context = CommonService.getInstance().getContext();
            if (context == null) {
                MLog.debug("scp", "scp init error: conext is null");
                // Failures before the native call return ErrorCode-encoded values rather than the
                // class constants.
                return ErrorCode.encode(405);
            }

            String workDir = AppTool.getWorkDir();
            if (StringTool.isBlank(workDir)) {
                MLog.debug("scp", "spc init error: work directory is null");
                return ErrorCode.encode(306);
            }

            // Logs native heap allocated and total sizes in whole MiB; integer division truncates,
            // so 5,767,168 bytes shows as 5. It pairs with the end log to show growth across
            // native init.
            MLog.debug("scp", "memory scp native start:" + (Debug.getNativeHeapAllocatedSize() / 1024 / 1024) + ", " + (Debug.getNativeHeapSize() / 1024 / 1024));
            // Database housekeeping has its own try, so any failure here is only logged and
            // initialization continues.
            try  {
                // The switch holds comma-separated file names relative to workDir: "a.db,b.db"
                // deletes workDir/a.db and workDir/b.db, then stores the whole string in
                // preferences so the same value is not acted on again; a changed value triggers a
                // new pass.
                String dbClearSwitch = GlobalConfig.getSwitch("scp_db_clear_switch");
                if (StringTool.isNotBlank(dbClearSwitch)) {
                    MLog.debug("scp", "prepare delele db file : " +dbClearSwitch );
                    String dbClear = SharePreferenceStorage.getString(context,
                            "PREF_DB_CLEAR_DATA",
                            "KEY_DB_CLEARED", "");
                    if (!StringTool.isEqual(dbClearSwitch, dbClear)) {
                        String[] dbFiles = dbClearSwitch.split(",");
                        if (dbFiles != null) {
                            for (String dbf : dbFiles) {
                                String fileName = workDir + File.separator + dbf;
                                if (FileTool.exists(fileName)) {
                                    File file = new File(fileName);
                                    // The delete result is not checked, so the switch value is
                                    // recorded even if a file could not be removed.
                                    file.delete();
                                }
                            }
                            SharePreferenceStorage.putString(context,
                                    "PREF_DB_CLEAR_DATA",
                                    "KEY_DB_CLEARED", dbClearSwitch);
                        }
                        MLog.debug("scp", "delete db file success: " + dbClearSwitch);
                    } else {
                        MLog.debug("scp", "has deleted db file : " + dbClearSwitch);
                    }
                }

                String dbCheckSwitch = GlobalConfig.getSwitch("scp_db_check_switch");
                // Limit in KiB, default 204800 (200 MiB). Unlike the clear list, this size check
                // runs on every initialization, and a limit of zero or less turns it off.
                int limitSize = GlobalConfig.getSwitchInt("edge_storage_max_limit", 204800);
                if (StringTool.isNotBlank(dbCheckSwitch)) {
                    MLog.debug("scp", "prepare check db file : " +dbCheckSwitch + " : " + limitSize );
                    String[] dbFiles = dbCheckSwitch.split(",");
                    if (dbFiles != null && limitSize > 0) {
                        for (String dbf : dbFiles) {
                            String fileName = workDir + File.separator + dbf;
                            long fileSize = FileTool.getFileSize(fileName);
                            // With the default limit the threshold is 204800 * 1024 = 209,715,200
                            // bytes, so a 210,000,000-byte file is deleted and reported, while a
                            // 200,000,000-byte file is kept.
                            if (fileSize > limitSize * 1024) {
                                File file = new File(fileName);
                                file.delete();
                                MLog.debug("scp", "db file size : " + fileSize + " delete success");
                                Map<String, String> extras = new HashMap<String, String>();
                                extras.put("fileName", "" + fileName);
                                extras.put("fileSize", "" + fileSize);
                                // Each oversized deletion is reported to behavior logging with its
                                // full path and byte size.
                                Mdap.logBehaviorWithMap(BehaviorType.UC_STORAGE_CHECK_MONITOR, extras, new String[0]);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                MLog.exception("scp", "delete db file failed", ex);
            }

            // Sent to native code as one string: env index, work directory, switch snapshot
            // (safeString), the raw async init switch, and type 3 only when the timer switch is
            // "1".
            JSONObject properties = new JSONObject();
            properties.put("env", EdgeService.getInstance().getVKeySecretIndex());
            properties.put("workDirAbsPath", workDir);
            properties.put("config", StringTool.safeString(ScpFrameworkTool.buildSwitchSnapshot()));
            properties.put("asyncInit", GlobalConfig.getSwitch("scp_async_init_switch"));
            if ("1".equals(GlobalConfig.getSwitch("edge_scp_framework_timer"))) {
                properties.put("type", 3);
            }
            if ("1".equals(GlobalConfig.getSwitch("edge_scp_framework_multi_worker"))) {
                protocol = "3d10337bc6938740";
            }
            // A non-zero native result is reported and mapped to an encoded error; options and
            // start protocols are skipped and the flag stays false.
            int result = EdgeNativeBridge.scpInitialize(context, protocol, properties.toString(), null);
            if (result != 0) {
                Mdap.logScpEventFrameworkResult("initialize", protocol, String.valueOf(result));
                return ErrorCode.encode(407);
            }

            MLog.info("scp", "scp framework initialize with properties["
                    + properties.toString() + "], result: " + result);

            // Options must be loaded first because startProtocols reads them through getOptions.
            ScpFrameworkConfig.getInstance().loadOptions();
            startProtocols();
            // Set last, so only a run that passed native init counts. Failures of single start
            // protocols are recorded, not returned, so they do not hold the flag back.
            if (initOnce) {
                initialized.set(true);
            }
        } catch (Throwable err) {
            // A throwable is logged and reported to the caller as resultException, and the flag
            // stays false.
            Mdap.logScpEventFrameworkResult("initialize", protocol, err.getMessage());
            MLog.error("scp", "scp framework initialize exception: " + err.getMessage());
            return resultException;
        }

        MLog.debug("scp", "memory scp native end:" + (Debug.getNativeHeapAllocatedSize() / 1024 / 1024) + ", " + (Debug.getNativeHeapSize() / 1024 / 1024));
        return 0;
    }

    /**
     * Sends each protocol in the options' "start" map with empty properties and no data, using the
     * map value as the flag. Each outcome is collected as a string, then sent once through sampled
     * logging at the options' track rate: "-1" for no reply, the native error code, the JSON
     * result, or an exception message. It returns nothing and is public.
     */
    public static void startProtocols() {
        ScpFrameworkConfig.ScpFrameworkOptions options = ScpFrameworkConfig.getInstance().getOptions();
        // Both early returns leave before the sampled report, so nothing is tracked when the
        // framework is disabled or has no start map.
        if (!options.isMainEnabled()) {
            MLog.info("scp", "scp framework start options disabled");
            return;
        }
        Map<String, Integer> startProtocols = options.getSyncProtocol("start");
        if (null == startProtocols) {
            MLog.info("scp", "scp framework start options not found protocols");
            return;
        }

        Map<String, String> startProtocolTrackers = new HashMap<>();
        for (Map.Entry<String, Integer> entry : startProtocols.entrySet()) {
            ScpFrameworkResult result = sendProtocolEvent(entry.getKey(), "", null, entry.getValue());
            if (null == result) {
                MLog.error("scp", "scp framework start " + entry.getKey() + " error: invalid result");
                startProtocolTrackers.put(entry.getKey(), String.valueOf(resultInvalid));
                continue;
            }
            if (0 != result.error) {
                MLog.error("scp", "scp framework start " + entry.getKey() + " error: " + result.error);
                startProtocolTrackers.put(entry.getKey(), String.valueOf(result.error));
                continue;
            }

            try {
                JSONObject properties = new JSONObject(result.properties);
                MLog.info("scp", "scp framework start " + entry.getKey() + " result: " + properties.getInt("result"));
                startProtocolTrackers.put(entry.getKey(), String.valueOf(properties.getInt("result")));
            } catch (Exception ex) {
                // getInt throws when "result" is missing or not an integer; the exception message
                // becomes that protocol's tracked outcome.
                startProtocolTrackers.put(entry.getKey(), ex.getMessage());
            }
        }

        Mdap.logScpEventFrameworkSampled(options.getTrackRate(), "start", "", "", startProtocolTrackers);
    }


    /**
     * 删除本地资源包
     *
     * @param app 业务标
     * @param type 资源类型
     * @param version 资源版本
     * @param cfg 标记位
     * @return 删除成功或失败
     */
    public static int deleteResource(String app, String type, String version, int cfg) {
        // Returns -1 for no reply, the native error code when set, -1 when "result" is absent,
        // otherwise that result; anything thrown yields -2. The JSON "config" key is fixed at 0,
        // while cfg is passed as the native flag.
        try {
            JSONObject deleteResourceParams = new JSONObject();
            deleteResourceParams.put("app", app);
            deleteResourceParams.put("type", type);
            deleteResourceParams.put("version", version);
            deleteResourceParams.put("config", 0);

            ScpFrameworkResult fResult = sendProtocolEvent("0c742bd6f214753f",
                    deleteResourceParams.toString(), (byte[]) null, cfg);
            if (null == fResult) {
                return resultInvalid;
            }
            if (0 != fResult.error) {
                Mdap.logScpEventFrameworkResult("sendEvent", "0c742bd6f214753f", String.valueOf(fResult.error));
                MLog.error("scp", "resource delete error: " + fResult.error);
                return fResult.error;
            }

            JSONObject properties = new JSONObject(fResult.properties);
            if (!properties.has("result")) {
                MLog.error("scp", "resource delete error, found no result in properties");
                return resultInvalid;
            }
            return  properties.getInt("result");
        } catch (Exception exp) {
            Mdap.logScpEventFrameworkResult("sendEvent", "0c742bd6f214753f", "resource delete exception: " + exp.getMessage());
            MLog.exception("scp", "resource delete exception", exp);
            return resultException;
        }
    }

    /**
     * 资源包更新
     *
     * @param app 业务标
     * @param type 资源包类型
     * @param salt 下载文件 salt
     * @param from 更新选项
     * @param version 本地版本号
     * @return 更新结果
     */
    public static int updateResource(String app, String type, String salt,
                                              String from, String version, byte[] data, int cfg) {
        // Same status mapping as deleteResource; the from argument is stored under the key
        // "option", and data travels as the event's byte payload.
        try {
            JSONObject updateResourceParams = new JSONObject();
            updateResourceParams.put("app", app);
            updateResourceParams.put("type", type);
            updateResourceParams.put("salt", salt);
            updateResourceParams.put("option", from);
            updateResourceParams.put("version", version);
            updateResourceParams.put("config", 0);

            ScpFrameworkResult fResult = sendProtocolEvent("c48bb1a4a76c38ba",
                    updateResourceParams.toString(), data, cfg);
            if (null == fResult) {
                return resultInvalid;
            }

            if (0 != fResult.error) {
                Mdap.logScpEventFrameworkResult("sendEvent", "c48bb1a4a76c38ba", String.valueOf(fResult.error));
                MLog.error("scp", "resource update error: " + fResult.error);
                return fResult.error;
            }

            JSONObject properties = new JSONObject(fResult.properties);
            if (!properties.has("result")) {
                MLog.error("scp", "resource update error, found no result in properties");
                return resultInvalid;
            }
            return properties.getInt("result");
        } catch (Exception exp) {
            Mdap.logScpEventFrameworkResult("sendEvent", "c48bb1a4a76c38ba", "resource update exception: " + exp.getMessage());
            MLog.exception("scp", "resource update exception", exp);
            return resultException;
        }
    }

    /**
     * 检查资源包更新情况
     *
     * @param profile 资源包标识
     * @param cfg 标记位
     * @return 返回的资源包信息
     */
    public static JSONObject checkResource(String profile, int cfg) {
        // Returns null on every failure and also when "result" is 0 with no other keys. The send
        // sits outside the try, so anything it throws reaches the caller; only JSON handling is
        // caught here.
        ScpFrameworkResult fResult = sendProtocolEvent("20ef0d1d25517dfa", profile, (byte[]) null, cfg);
        if(null == fResult) {
            return null;
        }
        if (0 != fResult.error) {
            Mdap.logScpEventFrameworkResult("sendEvent", "20ef0d1d25517dfa", String.valueOf(fResult.error));
            MLog.error("scp", "resource check update error: " + fResult.error);
            return null;
        }
        try {
            JSONObject properties = new JSONObject(fResult.properties);
            if (!properties.has("result")) {
                Mdap.logScpEventFrameworkResult("sendEvent", "20ef0d1d25517dfa", "no result code");
                MLog.error("scp", "resource check update error: no result code");
                return null;
            }
            int resultCode = properties.getInt("result");
            if (resultCode != 0) {
                Mdap.logScpEventFrameworkResult("sendEvent", "20ef0d1d25517dfa", String.valueOf(resultCode));
                MLog.error("scp", "resource check update error: " + resultCode);
                return null;
            }

            // 移除返回值
            properties.remove("result");
            // With "result" removed, {"result":0,"v":"2"} returns {"v":"2"}, while {"result":0}
            // falls through to null.
            if (properties.length() > 0) {
                return properties;
            }
        } catch (Exception ex) {
            Mdap.logScpEventFrameworkResult("sendEvent", "20ef0d1d25517dfa", ex.getMessage());
            MLog.exception("scp", "sdf txt is detect event exception", ex);
        }
        return null;
    }

    /**
     * 设备信息快照更新
     *
     * @param properties 最新得设备信息
     * @return 更新结果
     */
    public static int updateDevice(String properties, int cfg) {
        try {
            // Blank input counts as success (0) and no event is sent.
            if (StringTool.isBlank(properties)) {
                return 0;
            }

            ScpFrameworkResult fResult = sendProtocolEvent("b6afb4e6eabe87db", properties, (byte[]) null, cfg);
            if(null == fResult) {
                return resultInvalid;
            }
            if (0 != fResult.error) {
                Mdap.logScpEventFrameworkResult("sendEvent", "b6afb4e6eabe87db", String.valueOf(fResult.error));
                MLog.error("scp", "device update error: " + fResult.error);
                return fResult.error;
            }

            JSONObject propResult = new JSONObject(fResult.properties);
            if (!propResult.has("ret")) {
                MLog.error("scp", "device update error, found no result in properties");
                return resultInvalid;
            }
            // Unlike the resource methods, success is read from "ret" and the error from "err":
            // {"ret":0} gives 0 and {"ret":1,"err":12} gives 12. A non-zero ret with no "err"
            // throws and ends as resultException.
            int ret = propResult.getInt("ret");
            return  (ret == 0) ? ret : propResult.getInt("err");
        } catch (Throwable err) {
            Mdap.logScpEventFrameworkResult("sendEvent", "b6afb4e6eabe87db", "device update exception: " + err.getMessage());
            MLog.exception("scp", "device update exception", err);
        }
        // Reached only after a caught throwable; every normal path returns earlier.
        return resultException;
    }

    /**
     * 上传设备信息
     *
     * @param deviceType 设备类型
     * @param properties 设备信息
     * @param cfg 标记位
     * @return 更新结果
     */
    public static int updateDeviceOfType(String deviceType, String properties, int cfg) {
        try {
            // No blank check here, unlike updateDevice, so blank properties are still sent; the
            // return mapping on ret and err is the same.
            ScpFrameworkResult fResult = sendProtocolEvent("2be0eda17cce5eda", properties, (byte[])null, cfg);
            if (null == fResult) {
                return resultInvalid;
            }

            if (0 != fResult.error) {
                Mdap.logScpEventFrameworkResult("sendEvent", "2be0eda17cce5eda", String.valueOf(fResult.error));
                MLog.error("scp", "device update error: " + fResult.error);
                return fResult.error;
            }

            JSONObject propResult = new JSONObject(fResult.properties);
            if (!propResult.has("ret")) {
                MLog.error("scp", "device update error, found no result in properties");
                return resultInvalid;
            }
            int ret = propResult.getInt("ret");
            return (ret == 0) ? ret : propResult.getInt("err");
        } catch (Throwable err) {
            Mdap.logScpEventFrameworkResult("sendEvent", "2be0eda17cce5eda", "device update exception: " + err.getMessage());
            MLog.exception("scp", "device update exception", err);
        }
        return resultException;
    }

    /**
     * 从 edge frame 获取 bloom filter 数据
     *
     * @param protocol 通过配置获取
     * @param profile bloom 配置文件
     * @param cfg 标记位
     * @return bloom 数据
     */
    public static String sendBloomEvent(String protocol, String profile, int cfg) throws JSONException {
        // Returns JSON text in every case: the native properties re-serialized, or {"code":n} with
        // -1, the native error, or -2. The last put lies outside the try, hence the throws clause.
        // Logs use the "content" tag and nothing is reported to Mdap.
        JSONObject errorResult = new JSONObject();
        try {
            ScpFrameworkResult fResult = sendProtocolEvent(protocol, profile, (byte[]) null, cfg);
            if (null == fResult) {
                MLog.error("content", "bloom scp event return null");
                errorResult.put("code", resultInvalid);
                return errorResult.toString();
            }
            if (0 != fResult.error) {
                MLog.error("content", "bloom scp event error: " + fResult.error);
                errorResult.put("code", fResult.error);
                return errorResult.toString();
            }

            // Parsing before returning means malformed native JSON throws and ends in the -2 path,
            // not passed through as raw text.
            JSONObject json = new JSONObject(fResult.properties);
            return json.toString();
        } catch (Throwable err) {
            MLog.exception("content", err);
        }

        errorResult.put("code", resultException);
        return errorResult.toString();
    }

    /**
     * 通过 edge frame 对数据做简单解密
     *
     * @param data 外部通过数据简单解密传递
     * @param properties 其他内容
     * @param cfg 配置
     * @return 解密结果
     */
    public static byte[] simpleDecryptEvent(byte[] data, int cfg, int properties) {
        // Calls the bridge directly instead of sendProtocolEvent. Here cfg goes into the JSON as
        // "cfg", and the properties int is passed as the native flag. Returns the parsed external
        // bytes, or null on any failure.
        try {
            JSONObject propertiesJson = new JSONObject();
            propertiesJson.put("cfg", cfg);
            byte[] resultBytes = EdgeNativeBridge.scpSendEvent("ef19b059992e720f", propertiesJson.toString(), data, properties);
            // Replies shorter than 4 bytes are rejected, the same guard as in sendProtocolEvent,
            // so parseResult only sees arrays of at least 4 bytes.
            if (null == resultBytes || 4 > resultBytes.length) {
                Mdap.logScpEventFrameworkResult("sendEvent", "ef19b059992e720f", "invalid result");
                MLog.error("scp", "simple decrypt event failed: invalid result");
                return null;
            }

            ScpFrameworkResult scpFrameworkResult = ScpFrameworkTool.parseResult(resultBytes);
            // Unlike the other methods, this reports every parsed outcome, success (0) included.
            Mdap.logScpEventFrameworkResult("sendEvent", "ef19b059992e720f", String.valueOf(scpFrameworkResult.error));
            if (0 != scpFrameworkResult.error) {
                MLog.error("scp", "simple decrypt event failed: " + scpFrameworkResult.error);
                return null;
            }

            MLog.debug("scp", "simple decrypt event ok, pl: " + scpFrameworkResult.external.length);
            return scpFrameworkResult.external;
        } catch (Exception ex) {
            Mdap.logScpEventFrameworkResult("sendEvent", "ef19b059992e720f", ex.getMessage());
            MLog.error("scp", "simple decrypt event exception: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Returns null, after logging and reporting, when the native reply is null or shorter than 4
     * bytes. Otherwise it returns the parsed result even when its error is non-zero, so callers
     * must check error. It has no try, so exceptions reach the caller's handler.
     */
    public static ScpFrameworkResult sendProtocolEvent(String name, String properties, byte[] data, int cfg) {
        byte[] resultBytes = EdgeNativeBridge.scpSendEvent(name, properties, data, cfg);
        if (null == resultBytes || 4 > resultBytes.length) {
            Mdap.logScpEventFrameworkResult("sendEvent", name, "invalid result");
            MLog.error("scp", "send event protocol[" + name + "], invalid result");
            return null;
        }
        return ScpFrameworkTool.parseResult(resultBytes);
    }

}
