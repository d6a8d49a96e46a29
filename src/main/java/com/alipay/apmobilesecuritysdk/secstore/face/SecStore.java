/*
 * Exposes a secure key-value store and local encrypt/decrypt, translating between callers'
 * conventions and the native bridge's error codes. Each store entry point checks the store stop
 * switch, then the arguments, then the store state flag, before calling SecStoreNativeBridge, and
 * keys are namespaced as biz + "_" + key. The get calls remap native negative codes onto the
 * public SEC_STORE_* constants. The local encrypt/decrypt pair work on per-biz files under
 * shared_prefs and use AUX_ and EXC_ prefixes so that values from fallback paths can be recognised
 * and recovered on decrypt. The static initializer pushes a device serial into the native cache
 * when the class loads.
 */
package com.alipay.apmobilesecuritysdk.secstore.face;

import android.os.Build;

import com.alipay.apmobilesecuritysdk.apdid.storage.DeviceInfoStorage;
import com.alipay.apmobilesecuritysdk.apdid.storage.DeviceInfoStorageModel;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreNativeBridge;
import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreResult;
import com.alipay.apmobilesecuritysdk.tool.config.APOneKeyStopManager;
import com.alipay.apmobilesecuritysdk.tool.config.Constants;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.encode.Base64Encode;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.apmobilesecuritysdk.tool.tool.AppTool;
import com.alipay.apmobilesecuritysdk.tool.tool.OtherTool;
import com.alipay.apmobilesecuritysdk.tool.tool.PermissionTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.edge.scpevent.ScpFrameworkEvents;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.common.CommonService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
public class SecStore {

    /**
     * Public result codes carried in errCode of the returned results; the -1 and -2 ints returned
     * by the set and del calls are a separate convention.
     */
    public static final int SEC_STORE_OK           = 0;
    public static final int SEC_STORE_NOT_FOUND    = 10001; //no data
    public static final int SEC_STORE_CP           = 10002;
    public static final int SEC_STORE_ERR          = 10003;
    public static final int SEC_STORE_PARAM_ERR    = 10004;
    public static final int SEC_STORE_DEGRADE_ERR  = 10005; //内部使用
    public static final int SEC_STORE_EXCEPTION_ERR   = 10006; //内部使用

    /**
     * Native safeEncrypt/safeDecrypt return codes that the local encrypt and decrypt switches
     * branch on.
     */
    private static final int EDGE_STORE2_OK = 0;
    private static final int EDGE_STORE2_MEM_ERR = -15002;
    private static final int EDGE_STORE2_PARAM_ERR = -15004;
    private static final int EDGE_STORE2_RECALL_OK = -15020;

    /**
     * Maps a biz name to its resolved file path for getFilePath; accessed only inside that
     * synchronized method.
     */
    private static Map<String, String> path = new HashMap<String, String>();
    /**
     * Becomes true only after ScpFrameworkEvents.initialize returns 0, so a failed initialization
     * is tried again by the next uncopyTest task.
     */
    static Boolean initScpOnce = false;

    /**
     * Set after the first pass through initCp, so later calls return at once.
     */
    private static AtomicBoolean hasSetCpcheck2 = new AtomicBoolean(false);

    static {
        // Runs when the class loads, so the native cache gets the serial before any static method
        // of this class executes.
        initCp();
    }


    /*
   接口: setSafeStore
   描述: store键：value值对，支持存储多个key/value，需要区分业务
   参数：key为存储key, value存储值，biz为不同业务类型区分字符串
    */
    // val 值: 0 插入成功， -1 参数错误
    public static int setSafeStore(String key, String value, String biz) {
        // Returns -1 for the stop switch or blank arguments, SEC_STORE_ERR (10003) when the store
        // state is 0, -2 when the native call throws, and otherwise the native setKV code. Each
        // native attempt is logged per biz.
        if (APOneKeyStopManager.isStopped("store")) {
            return -1;
        }

        if(StringTool.isBlank(key) || StringTool.isBlank(value) || StringTool.isBlank( biz)) {
            MLog.logError("store", "param err");
            return -1;
        }

        if (Constants.getSecStoreState() == 0) {
            return SEC_STORE_ERR;
        }
        int ret = -1;
        try {
            // The stored name is biz + "_" + key, so key "token" under biz "pay" becomes
            // "pay_token"; get and del must use the same pair to reach it.
            ret = SecStoreNativeBridge.setKV(AppTool.getStorePath(), biz+"_"+key, value, 1);
            Mdap.logEdgeSafeStore("set", biz, ret + "");
        } catch (Throwable t) {
            Mdap.logEdgeSafeStore("set", biz, "-2");
            ret = -2;
        }
        return ret;
    }

    //val 值: 0 插入成功， -1 参数错误
    public static int setSafeStorePath(String filePath, String key, String value, String biz) {
        // Same flow and return codes as setSafeStore, but it writes into the caller's filePath
        // instead of the default store path, and filePath must also be non-blank.
        if (APOneKeyStopManager.isStopped("store")) {
            return -1;
        }

        if(StringTool.isBlank(key) || StringTool.isBlank(value) || StringTool.isBlank( biz) || StringTool.isBlank( filePath)) {
            MLog.logError("store", "param err");
            return -1;
        }

        if (Constants.getSecStoreState() == 0) {
            return SEC_STORE_ERR;
        }
        int ret = -1;
        try {
            ret = SecStoreNativeBridge.setKV(filePath, biz+"_"+key, value, 1);
            Mdap.logEdgeSafeStore("set", biz, ret + "");
        } catch (Throwable t) {
            Mdap.logEdgeSafeStore("set", biz, "-2");
            ret = -2;
        }
        return ret;
    }

    /*
       接口: delSafeStore
       描述: store键：value值对，支持存储多个key/value，需要区分业务
       参数：key为存储key,biz为不同业务类型区分字符串
        */
    // val 值: 0 删除成功， -1 参数错误
    public static int delSafeStore(String key, String biz) {
        // Return codes match setSafeStore: -1 for the stop switch or blank input, 10003 for a
        // disabled store, -2 on a thrown error, otherwise the native delKV code.
        if (APOneKeyStopManager.isStopped("store")) {
            return -1;
        }

        if(StringTool.isBlank(key) || StringTool.isBlank( biz)) {
            MLog.logError("store", "param err");
            return -1;
        }

        if (Constants.getSecStoreState() == 0) {
            return SEC_STORE_ERR;
        }
        int ret = -1;
        try {
            ret = SecStoreNativeBridge.delKV(AppTool.getStorePath(), biz+"_"+key, 1);
            Mdap.logEdgeSafeStore("del", biz, ret + "");
        } catch (Throwable t) {
            Mdap.logEdgeSafeStore("del", biz, "-2");
            ret = -2;
        }
        return ret;
    }
    //val 值: 0 删除成功， -1 参数错误
    public static int delSafeStorePath(String filePath, String key, String biz) {
        // Path variant of delSafeStore: the entry is located by the given file path plus the
        // biz_key name, so it matches values written through setSafeStorePath with the same path.
        if (APOneKeyStopManager.isStopped("store")) {
            return -1;
        }

        if(StringTool.isBlank(key) || StringTool.isBlank( biz) || StringTool.isBlank( filePath)) {
            MLog.logError("store", "param err");
            return -1;
        }

        if (Constants.getSecStoreState() == 0) {
            return SEC_STORE_ERR;
        }
        int ret = -1;
        try {
            ret = SecStoreNativeBridge.delKV(filePath, biz+"_"+key, 1);
            Mdap.logEdgeSafeStore("del", biz, ret + "");
        } catch (Throwable t) {
            Mdap.logEdgeSafeStore("del", biz, "-2");
            ret = -2;
        }
        return ret;
    }

    /*
       接口: getSafeStore
       描述: store键：value值对，支持存储多个key/value，需要区分业务
       参数：key为存储key,biz为不同业务类型区分字符串
        */
    // errCode 值: 0 获取成功， 10001 找不到数据；参数错误返回 null
    public static SecStoreResult getSafeStore(String key, String biz) {
        // Null means the store is stopped, an argument is blank, the native call threw, or it
        // returned null. A disabled store instead gives a non-null result with errCode 10003 and
        // an empty value.
        if (APOneKeyStopManager.isStopped("store")) {
            return null;
        }

        if(StringTool.isBlank(key) || StringTool.isBlank( biz)) {
            MLog.logError("store", "param err");
            return null;
        }

        if (Constants.getSecStoreState() == 0) {
            SecStoreResult result = new SecStoreResult();
            result.value = "";
            result.errCode = SEC_STORE_ERR;
            return result;
        }
        SecStoreResult result = null;
        try {
            result = SecStoreNativeBridge.getKV(AppTool.getStorePath(), biz+"_"+key, 1);
            if (null != result) {
                Mdap.logEdgeSafeStore("get", biz, result.errCode + "");
                // Native failures are remapped: -10005 to SEC_STORE_NOT_FOUND; -13001 and -13006
                // to SEC_STORE_CP; -10016 to SEC_STORE_CP only on API 24 and above; anything else
                // to SEC_STORE_ERR. In every failure case value is cleared to "".
                if (result.errCode != SEC_STORE_OK) {
                    if (-10005 == result.errCode) {//数据不存在
                        result.errCode = SecStore.SEC_STORE_NOT_FOUND;
                        result.value = "";
                    } else if (-13001 == result.errCode || -13006 == result.errCode) {//store cp度校验失败
                        result.errCode = SecStore.SEC_STORE_CP;
                        result.value = "";
                    } else if (-10016 == result.errCode) {// -10016
                        // Below API 24 the raw -10016 stays in errCode, so callers can receive
                        // this negative code instead of a SEC_STORE_* constant.
                        if (Build.VERSION.SDK_INT >= 24) {
                            result.errCode = SecStore.SEC_STORE_CP;
                        }
                        result.value = "";
                    } else {//err
                        result.errCode = SecStore.SEC_STORE_ERR;
                        result.value = "";
                    }
                }
            } else {
                Mdap.logEdgeSafeStore("get", biz, "-2");
            }
        } catch (Throwable t) {
            Mdap.logEdgeSafeStore("get", biz, "-2");
            result = null;
        }
        return result;
    }

    /**
     * Same checks and error remapping as getSafeStore, but it reads from the caller's filePath and
     * also rejects a blank path with null.
     */
    public static SecStoreResult getSafeStorePath(String filePath, String key, String biz) {
        if (APOneKeyStopManager.isStopped("store")) {
            return null;
        }

        if(StringTool.isBlank(key) || StringTool.isBlank( biz) || StringTool.isBlank( filePath)) {
            MLog.logError("store", "param err");
            return null;
        }

        if (Constants.getSecStoreState() == 0) {
            SecStoreResult result = new SecStoreResult();
            result.value = "";
            result.errCode = SEC_STORE_ERR;
            return result;
        }
        SecStoreResult result = null;
        try {
            result = SecStoreNativeBridge.getKV(filePath, biz+"_"+key, 1);
            if (null != result) {
                Mdap.logEdgeSafeStore("get", biz, result.errCode + "");
                if (result.errCode != SEC_STORE_OK) {
                    if (-10005 == result.errCode) {//数据不存在
                        result.errCode = SecStore.SEC_STORE_NOT_FOUND;
                        result.value = "";
                    } else if (-13001 == result.errCode || -13006 == result.errCode) {//store cp度校验失败
                        result.errCode = SecStore.SEC_STORE_CP;
                        result.value = "";
                    } else if (-10016 == result.errCode) {// -10016
                        if (Build.VERSION.SDK_INT >= 24) {
                            result.errCode = SecStore.SEC_STORE_CP;
                        }
                        result.value = "";
                    } else {//err
                        result.errCode = SecStore.SEC_STORE_ERR;
                        result.value = "";
                    }
                }
            } else {
                Mdap.logEdgeSafeStore("get", biz, "-2");
            }
        } catch (Throwable t) {
            Mdap.logEdgeSafeStore("get", biz, "-2");
            result = null;
        }
        return result;
    }

    private static void initCp() {
        if (APOneKeyStopManager.isStopped("store")) {
            return;
        }

        if (hasSetCpcheck2.get()){return;}
        String cp = "";
        try {
            // When OtherTool flag 131072 is enabled, the serial comes from stored device info.
            // Otherwise it is read from Build, but only if READ_PHONE_STATE is granted:
            // Build.SERIAL below API 26, Build.getSerial from 26 to 28, and nothing from 29 on.
            if (OtherTool.isFlagEnabled(131072) ) {
                DeviceInfoStorageModel deviceInfoStorageModel = DeviceInfoStorage.load(CommonService.getInstance().getContext());
                if (deviceInfoStorageModel != null) {
                    cp = deviceInfoStorageModel.getSerial();
                }
            }
            else if (CommonService.getInstance().getContext() != null && PermissionTool.hasPermission(CommonService.getInstance().getContext(), "android.permission.READ_PHONE_STATE")) {
                int vid = Build.VERSION.SDK_INT;
                if (vid < 26) {
                    cp = Build.SERIAL;
                }
                else if (vid < 29) {
                    cp = Build.getSerial();
                }
            }
        } catch (Throwable tt) {}
        // The flag is set even when reading threw or found nothing, so a missing serial is never
        // looked up again in this process.
        hasSetCpcheck2.set(true);

        if (!StringTool.isBlank(cp)) {
            // A blank serial is not sent, leaving the native edgeCpcheck2 cache entry unset.
            SecStoreNativeBridge.setCache("edgeCpcheck2", cp);
        }
    }

    /**
     * Resolves a biz name to a storage location and caches it. "deviceId" maps to the shared_prefs
     * directory itself; any other name maps to a file of that name inside it, which is created if
     * absent. Returns "" for a blank key or on any error, and those results are not cached, so a
     * failing name is retried on the next call.
     */
    private static synchronized String getFilePath(String key) {
        if (StringTool.isBlank(key)) {
            return "";
        }

        if (path.containsKey(key)) {
            return path.get(key);
        }

        try {
            String file = "";
            if ("deviceId".equals(key)) {
                file = CommonService.getInstance().getContext().getFilesDir().getParent() + File.separator + "shared_prefs";
            } else {
                file = CommonService.getInstance().getContext().getFilesDir().getParent() + File.separator + "shared_prefs" + File.separator + key;
                File f = new File(file);
                if (!f.exists()) {
                    MLog.logError("store", file + " no exit");
                    // A newly created file gets its own path text as its first contents.
                    f.createNewFile();
                    FileOutputStream fos = new FileOutputStream(f);
                    fos.write(file.getBytes());
                    fos.close();
                } else {
                    MLog.logDebug("store", file + "exit");
                }
            }
            MLog.logDebug("store", file);
            path.put(key, file);
            return file;
        } catch (Throwable t) {
            return "";
        }
    }

    // local encrypt interface 10005 降级兜底 10006 native debug
    public static SecEncryptResult safeEncryptLocal(String input, String biz) {
        // Result codes: 10004 when the biz file or the input is blank, 0 on success or accepted
        // fallback, SEC_STORE_ERR for native errors or closed switches, and
        // SEC_STORE_EXCEPTION_ERR on a throw. errCodeDetail keeps the raw native code or the
        // fallback reason.
        if (APOneKeyStopManager.isStopped("store")) {
            return null;
        }

        SecEncryptResult result = new SecEncryptResult();
        String file = getFilePath(biz);
        if (StringTool.isBlank(file) || StringTool.isBlank(input)) {
            result.errCode = 10004;
            result.errCodeDetail = 10004;
            result.value = "";
        } else {
            // localInfo is read from a switch with 0 as its default and passed unchanged to the
            // native encrypt call.
            int localInfo = StringTool.toInt(GlobalConfig.getSwitch("secStoreLocalInfoSwitch"), 0);
            String recallSwitch = GlobalConfig.getSwitch("secStoreRecallSwitch");
            String degradeSwitch = GlobalConfig.getSwitch("secStoreDegradeSwitch");
            try {
                SecStoreResult r = SecStoreNativeBridge.safeEncrypt(file, input, localInfo);
                result.errCodeDetail = r.errCode;
                switch (r.errCode) {
                    case EDGE_STORE2_PARAM_ERR://param err
                    case EDGE_STORE2_MEM_ERR:// mem err
                        // With the degrade switch on, native parameter or memory errors still
                        // report success: the plaintext is only Base64-encoded and tagged AUX_, so
                        // input "ab" becomes "AUX_YWI=", with detail 10005 marking the fallback.
                        if (degradeSwitch.equals("1")) {//degrade open
                            String degradeValue = Base64Encode.encode(input.getBytes());
                            result.value = "AUX_" + degradeValue;
                            result.errCodeDetail = SecStore.SEC_STORE_DEGRADE_ERR;
                            result.errCode = 0;
                        } else {//degrade close
                            result.errCode = SecStore.SEC_STORE_ERR;
                            result.value = "";
                        }
                        break;
                    // A recall result from native is accepted as success only when the recall
                    // switch is "1".
                    case EDGE_STORE2_RECALL_OK: //recall flow
                        if (recallSwitch.equals("1")) {//recall open
                            result.errCode = 0;//recall ok
                            result.value = r.value;
                        } else {//recall close
                            result.errCode = SecStore.SEC_STORE_ERR;
                            result.value = "";
                        }
                        break;
                    case EDGE_STORE2_OK:
                        result.errCode = 0;
                        result.value = r.value;
                        break;
                    default:
                        result.errCode = SecStore.SEC_STORE_ERR;
                        result.value = "";
                }

            } catch (Throwable t) {
                // Any throw, for example from a null native result, still returns the plaintext
                // Base64-encoded behind an EXC_ prefix, which safeDecryptLocal recognises and
                // decodes.
                result.errCode = SecStore.SEC_STORE_EXCEPTION_ERR;
                result.errCodeDetail = SecStore.SEC_STORE_EXCEPTION_ERR;
                result.value = "EXC_" + Base64Encode.encode(input.getBytes());
            }
        }
        return result;
    }

    //10005 降级兜底 10006 native debug
    public static SecEncryptResult safeDecryptLocal(String input, String biz) {
        // Uses the same blank checks and switches as safeEncryptLocal. Inputs with the AUX_ or
        // EXC_ prefixes written by the encrypt fallbacks are decoded in Java without any native
        // call.
        if (APOneKeyStopManager.isStopped("store")) {
            return null;
        }

        SecEncryptResult result = new SecEncryptResult();
        String file = getFilePath(biz);
        if (StringTool.isBlank(file) || StringTool.isBlank(input)) {
            result.errCode = 10004;
            result.errCodeDetail = 10004;
            result.value = "";
        } else {
            int localInfo = StringTool.toInt(GlobalConfig.getSwitch("secStoreLocalInfoSwitch"), 0);
            String recallSwitch = GlobalConfig.getSwitch("secStoreRecallSwitch");
            String degradeSwitch = GlobalConfig.getSwitch("secStoreDegradeSwitch");
            try {
                // substring(0, 4) throws for input shorter than four characters, so an input like
                // "abc" ends in the exception result with code 10006 and an empty value.
                if (input.substring(0, 4).equals("AUX_")) {
                    if (degradeSwitch.equals("1")) {//degrade open
                        result.errCode = 0;
                        result.errCodeDetail = SecStore.SEC_STORE_DEGRADE_ERR;
                        result.value = new String(Base64Encode.decode(input.substring(4, input.length())));
                    } else {//degrade close
                        result.errCode = SecStore.SEC_STORE_ERR;
                        result.errCodeDetail = SecStore.SEC_STORE_DEGRADE_ERR;
                        result.value = "";
                    }
                    return result;
                } else if (input.substring(0, 4).equals("EXC_")) {//解密的时候加密异常，直接返回数据
                    // EXC_ values are decoded and returned even when the degrade switch is off;
                    // only errCode differs, SEC_STORE_ERR instead of 0.
                    if (degradeSwitch.equals("1")) {//degrade open
                        result.errCode = 0;
                        result.errCodeDetail = SecStore.SEC_STORE_DEGRADE_ERR;
                        result.value = new String(Base64Encode.decode(input.substring(4, input.length())));
                    } else {//degrade close
                        result.errCode = SecStore.SEC_STORE_ERR;
                        result.errCodeDetail = SecStore.SEC_STORE_DEGRADE_ERR;
                        result.value = new String(Base64Encode.decode(input.substring(4, input.length())));
                    }
                    return result;
                }

                // Only unprefixed input reaches native decrypt. There is no degrade branch here,
                // so native parameter or memory errors end as SEC_STORE_ERR.
                SecStoreResult r = SecStoreNativeBridge.safeDecrypt(file, input, localInfo);
                result.errCodeDetail = r.errCode;
                switch (r.errCode) {
                    case EDGE_STORE2_RECALL_OK:
                        if (recallSwitch.equals("1")) {
                            result.errCode = 0; //recall ok
                            result.value = r.value;
                        } else {//recall close
                            result.errCode = SecStore.SEC_STORE_ERR;
                            result.value = "";
                        }
                        break;
                    case EDGE_STORE2_OK:
                        result.errCode = 0;
                        result.value = r.value;
                        break;
                    default:
                        result.errCode = SecStore.SEC_STORE_ERR;
                        result.value = "";
                }
            } catch (Throwable t) {
                result.errCode = SecStore.SEC_STORE_EXCEPTION_ERR;
                result.errCodeDetail = SecStore.SEC_STORE_EXCEPTION_ERR;
                result.value = "";
            }

        }
        return result;
    }



    public static void uncopyTest(final String v, final String biz) {
        // Runs only when the test switch is "1", and then on the shared thread pool, so the call
        // returns at once and its result appears only in logs.
        if (GlobalConfig.getSwitch("edge_sec_store_uncopy_test_switch").equals("1")) {
            ThreadPoolFrame.getInstance().execute("uncopyTest", new Runnable() {
                @Override
                public void run() {
                    if (initScpOnce == false) {
                        initScpOnce = (ScpFrameworkEvents.initialize() == 0);
                    }

                    long hashCode = SecStoreNativeBridge.j33ce026430bc217a(CommonService.getInstance().getContext(), v.getBytes());
                    // The native 64-bit result is split into its low and high 32-bit halves,
                    // logged as low_high; for example 0x0000000100000002 gives "2_1".
                    String l32 = String.valueOf((int) (hashCode & 0xFFFFFFFF));
                    String h32 = String.valueOf((int) ((hashCode & 0xFFFFFFFF00000000L) >> 32));
                    String result = l32 + "_" + h32;
                    Mdap.logEdgeSafeStore("verify", "uncopy", result);
                    MLog.logInfo("store", "uncopy verify: " + biz + ", " + result);
                }
            });
        }
    }
}
