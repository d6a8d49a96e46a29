/*
 * Produces request signature headers from a map of arguments, picking a signing path by the
 * numeric "signType" entry. Types 0 and 1 go through dispatchSign, which uses either the native
 * trusted engine or the SecguardService depending on the sign switch. Type 4 first starts a native
 * event once, then signs with an environment and API name. The sign and color switches are read
 * from GlobalConfig in initialize, which must run before getSign. Every result map gets an error
 * code and the switch value used, and sampled calls are reported through Mdap.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.os.SystemClock;

import com.alipay.apmobilesecuritysdk.tool.collector.DeviceInfo;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.serviceframework.service.secguard.SecguardService;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "unknown", Level = "framework", Product = "安全")
public class TrustedSignatureModule implements ITrustedSignatureModule {

    /**
     * Stored by initialize; signWithSecguard fails with 401 while it is still null.
     */
    private Context context;

    /**
     * When signSwitch is 1, types 0 and 1 are signed by the native trusted engine; any other value
     * sends them to SecguardService. A caller can override it per call with the "signSwi"
     * argument. The matching config string is the raw switch text from GlobalConfig.
     */
    private int signSwitch = 0;
    private String signSwitchConfig = "0";

    /**
     * When colorSwitch is 1, getSign adds a color header to type 0 and 1 results. The config
     * string is kept for the debug log in getSign.
     */
    private int colorSwitch = 0;
    private String colorSwitchConfig = "0";

    /**
     * Holds the result of the native init event for type 4. The event is invoked again on each
     * type 4 call while this is 0, and a nonzero result is kept. Its value is also the third
     * argument of the sampled Mdap report.
     */
    private volatile int scpInitResult = 0;

    /**
     * Writes the device data string wrapped in a one-key JSON object, as {"x": ...}, under
     * "x-djy-color". Any exception is printed and swallowed, so signing still succeeds without the
     * header.
     */
    private void addColorHeader(HashMap<String, String> rst) {
        if (1 != colorSwitch) {
            return;
        }
        try {
            String x = DeviceInfo.getInstance().getDeviceData("");
            JSONObject colorObject = new JSONObject();
            colorObject.put("x", x);
            rst.put("x-djy-color", colorObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole map from SecguardService when it holds an "x-djy-sign" entry. It throws
     * 401 when no context is set or the service returns null. When the sign is missing, the
     * service's own "x-djy-error" value is parsed into the thrown error code.
     */
    private HashMap<String, String> signWithSecguard(int type, String appKey, String apdid, String signData) throws EdgeException {
        if (context == null) {
            throw new EdgeException(401);
        }

        SecguardService secguardService = SecguardService.getInstance();
        HashMap<String, String> signMap = secguardService.getSecurityParams(context, type, appKey, apdid, signData);

        if (signMap == null) {
            throw new EdgeException(401);
        }

        String sign = signMap.get("x-djy-sign");
        if (sign == null) {
            throw new EdgeException(Integer.parseInt(signMap.get("x-djy-error")));
        }

        return signMap;
    }

    /**
     * Never returns null. On success the map carries the sign headers and "x-djy-error" set to
     * "0". On failure it holds only "x-djy-error" with the code, where 401 means bad arguments and
     * 402 an unknown type, plus "x-sg-switch". Errors from the signing paths come through as their
     * own codes.
     */
    @Override
    public HashMap<String, String> getSign(HashMap<String, Object> args) {
        long start = SystemClock.elapsedRealtime();
        // 初始化：默认返回参数
        HashMap<String, String> result = null;
        // The -1 defaults for type and sign are what the log and the "x-sg-switch" entry show when
        // the required arguments are missing.
        int error = 0;
        int type = -1;
        int length = 0;
        int sign = -1;
        // 判空参数检查
        if ((args == null) ||
                args.get("signType") == null ||
                args.get("appKey") == null || args.get("signData") == null) {
            error = 401;
        } else {
            String appKey = null;
            String signData = null;
            String authCode = null;
            boolean argsValid = false;
            // 参数类型不符时按参数错误处理
            try {
                // The casts unbox Integer values, so a signType or signSwi passed as a Long throws
                // ClassCastException and ends as 401. A missing authCode becomes "", which is
                // passed on in the apdid parameter.
                type = (int) args.get("signType");
                appKey = (String) args.get("appKey");
                signData = (String) args.get("signData");
                length = signData.length();
                sign = args.get("signSwi") != null ? (int) args.get("signSwi") : signSwitch;
                authCode = args.get("authCode") == null ? "" : (String) args.get("authCode");
                argsValid = true;
            } catch (Throwable e) {
                error = 401;
            }

            if (argsValid) {
                if (type == 0 || type == 1) {
                    MLog.debug("ttm", "sign blushield type=" + (type == 0 ? "0" : "1") + " appKey=" + appKey);
                    try {
                        result = dispatchSign(type, appKey, authCode, signData, sign);
                        // Only this branch adds the color header; type 4 takes its color from the
                        // native JSON reply instead.
                        addColorHeader(result);
                    } catch (EdgeException e) {
                        error = e.getErrorCode();
                    }
                } else if (type == 4) {
                    long init = 0L;
                    long dynBegin = 0L;
                    long dynEnd = 0L;
                    boolean scpReady = true;
                    try {
                        dynBegin = SystemClock.elapsedRealtime();
                        init = dynBegin;
                        // Runs the native init lazily. If it throws, the type 4 call fails with
                        // that error code and the cached result stays 0, so the next call tries
                        // again.
                        if (scpInitResult == 0) {
                            scpInitResult = (int) EdgeNativeBridge.scpInvokeEvent(-2024760659);
                        }
                        dynEnd = SystemClock.elapsedRealtime();
                    } catch (EdgeException e) {
                        error = e.getErrorCode();
                        // The cost is measured from dynBegin, so it covers only the failed init
                        // attempt.
                        MLog.info("ttm", "sign blushield init failed：" + error + " cost: " + (SystemClock.elapsedRealtime() - init));
                        scpReady = false;
                    }
                    if (scpReady) {
                        Object oenv = args.get("env");
                        Object oapi = args.get("api");
                        int env = 0;
                        String api = null;
                        boolean apiValid = false;
                        if (oapi != null) {
                            try {
                                // "api" is required, and without it the call fails with 401. "env"
                                // defaults to 0 when absent, and a non-Integer env or non-String
                                // api also gives 401.
                                env = (oenv == null) ? 0 : (int) oenv;
                                api = (String) oapi;
                                apiValid = true;
                            } catch (Throwable e) {
                                apiValid = false;
                            }
                        }
                        if (apiValid) {
                            MLog.debug("ttm", "sign blushield type=4 appKey=" + appKey + " api=" + api + " cost=" + (dynEnd - dynBegin));
                            try {
                                result = signWithEnvironment(type, env, api, appKey, authCode, signData);
                            } catch (EdgeException e) {
                                error = e.getErrorCode();
                            }
                        } else {
                            error = 401;
                        }
                    }
                } else {
                    // Types other than 0, 1 and 4, such as 2, are rejected with 402 without
                    // calling any signer.
                    error = 402;
                }
            }
        }

        if (error != 0) {
            MLog.info("ttm", "sign blushield get sign failed：" + error);
        }
        // A failed call still returns a map, so callers always read "x-djy-error" from the result.
        if (result == null) {
            result = new HashMap<>();
        }
        result.put("x-djy-error", String.valueOf(error));
        // Reports the effective switch, meaning the per-call "signSwi" when given and otherwise
        // the configured one. Type 4 ignores this switch but still reports it.
        result.put("x-sg-switch", String.valueOf(sign));
        long duration = SystemClock.elapsedRealtime() - start;
        MLog.debug("ttm", new StringBuilder(100).append("sign blushield signSwitch=").append(sign).append(" colorSwitch=").append(this.colorSwitchConfig).append(" cost=").append(duration).toString());
        // Failures are always sampled; successes follow the configured rate in
        // TrustedTerminalUtils.
        boolean sampled = TrustedTerminalUtils.isSampled(error);
        if (sampled) {
            String scpInitRst = String.valueOf(scpInitResult);
            String errrorStr = String.valueOf(error);
            HashMap<String, String> ext = new HashMap<>();
            ext.put("type", String.valueOf(type));
            ext.put("length", String.valueOf(length));
            ext.put("cost", String.valueOf(duration));
            ext.put("error", errrorStr);
            ext.put("switch", String.valueOf(sign));
            // The sign and color entries can be null here, for example after a failure or when
            // color is off.
            ext.put("sign", result.get("x-djy-sign"));
            ext.put("color", result.get("x-djy-color"));
            Mdap.logRdsTtmInfo("TrustedSignatureModule", "getSign", scpInitRst, ext);
        }
        MLog.debug("ttm", "sign blushield sample=" + sampled + " error=" + error);
        return result;
    }

    @Override
    public int initialize(Context context) {
        // Both switches are read fresh on each call, and a null or non-numeric value falls back to
        // 0, which disables the feature.
        this.context = context;
        signSwitchConfig = GlobalConfig.getSwitch("edge_security_guard_sign_switch");
        colorSwitchConfig = GlobalConfig.getSwitch("edge_security_guard_color_switch");
        try {
            signSwitch = Integer.parseInt(signSwitchConfig);
        } catch (Throwable e) {
            signSwitch = 0;
        }
        try {
            colorSwitch = Integer.parseInt(colorSwitchConfig);
        } catch (Throwable e) {
            colorSwitch = 0;
        }
        // Returns 0 unconditionally, so TrustedTerminalManager always caches this module after
        // construction.
        return 0;
    }

    /**
     * Nothing is released; the stored context and switches remain as they were.
     */
    @Override
    public int finitialize() {
        return 0;
    }

    /**
     * Sends the data as UTF-8 bytes with type, env, api, appKey and apdid to a native event that
     * replies with JSON. Both "x-djy-sign" and "x-djy-color" must be present: getString throws
     * when either is missing, and that becomes error 403. Native failures pass their own code
     * through in a TrustedException.
     */
    private HashMap<String, String> signWithEnvironment(int type, int env, String api, String appKey, String apdid, String data) throws TrustedException {
        String resConJson = "";
        HashMap<String, String> rst = new HashMap<String, String>();

        byte[] bytes = null;

        try {
            bytes = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new TrustedException(401);
        }

        try {
            resConJson = (String) EdgeNativeBridge.scpInvokeEvent(-1278760675, type, env, api, appKey, apdid, bytes);
        } catch (EdgeException e) {
            throw new TrustedException(e.getErrorCode());
        }
        MLog.debug("ttm", "sign blueshield: " + resConJson);
        try {
            JSONObject json = new JSONObject(resConJson);
            String signResult = json.getString("x-djy-sign");
            String colorResult = json.getString("x-djy-color");
            rst.put("x-djy-sign", signResult);
            rst.put("x-djy-color", colorResult);
            // An optional "x-djy-ca-error" in the reply is reported through Mdap with the api
            // name. Reporting failures are only logged, so they never fail the signature.
            if (json.has("x-djy-ca-error")) {
                try {
                    Mdap.logDjyDynamicDetecting("11", api, json.getString("x-djy-ca-error"), 6001, null);
                } catch (Throwable e) {
                    MLog.debug("ttm", "sign ca error: " + e);
                }
            }
        } catch (JSONException e) {
            // 参数解析错误
            throw new TrustedException(403);
        }
        return rst;
    }

    /**
     * Exactly 1 selects the native trusted engine; 0, -1 or any other value uses SecguardService.
     */
    private HashMap<String, String> dispatchSign(int type, String appKey, String apdid, String signData, int signSwi) throws EdgeException {
        if (1 == signSwi) {
            return signWithTrustedEngine(type, appKey, apdid, signData);
        } else {
            return signWithSecguard(type, appKey, apdid, signData);
        }
    }

    /**
     * Encodes the data as UTF-8 and returns only "x-djy-sign" from the native event. A native
     * error code is rethrown as a TrustedException with the same code.
     */
    private HashMap<String, String> signWithTrustedEngine(int signType, String appKey, String apdid, String base64) throws TrustedException {
        String sign = "";
        HashMap<String, String> result = new HashMap<String, String>();

        byte[] bytes = null;

        try {
            bytes = base64.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new TrustedException(401);
        }

        try {
            sign = (String) EdgeNativeBridge.scpInvokeEvent(719963126, signType, appKey, apdid, bytes);
        } catch (EdgeException e) {
            throw new TrustedException(e.getErrorCode());
        }

        result.put("x-djy-sign", sign);
        return result;
    }
}
