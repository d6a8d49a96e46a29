/*
 * Produces and hands out the device token ("apdid") that ApdidManager generates and stores. The
 * initToken overloads build a parameter map and pass it to scheduleGenerateApdid. That method
 * queues one task that runs the front tasks, asks ApdidManager.generateApdid for the token and
 * then calls back the listener. The getters read the token from the cache first and fall back to
 * storage. When the token is empty, they can start one new generation through reGenApdidToken. The
 * instance counter and first-run flag gate that restart, while two static flags limit RDS setup
 * and the delayed degrade task to one per process.
 */
package com.alipay.apmobilesecuritysdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.apdid.checker.MediaIdChecker;
import com.alipay.apmobilesecuritysdk.apdid.face.ApdidManager;
import com.alipay.apmobilesecuritysdk.apdid.face.DeviceIdChangedListener;
import com.alipay.apmobilesecuritysdk.apdid.face.TokenWrap;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.apmobilesecuritysdk.face.DeviceTokenBizID;
import com.alipay.apmobilesecuritysdk.face.DeviceTokenClient;
import com.alipay.apmobilesecuritysdk.tool.config.APOneKeyStopManager;
import com.alipay.apmobilesecuritysdk.tool.config.GlobalConfig;
import com.alipay.apmobilesecuritysdk.tool.external.UtdidWrapper;
import com.alipay.apmobilesecuritysdk.tool.mlog.BehaviorType;
import com.alipay.apmobilesecuritysdk.tool.mlog.MLog;
import com.alipay.apmobilesecuritysdk.tool.mlog.Mdap;
import com.alipay.apmobilesecuritysdk.tool.store.cache.GlobalCache;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolCustom;
import com.alipay.apmobilesecuritysdk.tool.thread.ThreadPoolFrame;
import com.alipay.apmobilesecuritysdk.tool.tool.AppTool;
import com.alipay.apmobilesecuritysdk.tool.tool.ListTool;
import com.alipay.apmobilesecuritysdk.tool.tool.MapTool;
import com.alipay.apmobilesecuritysdk.tool.tool.OtherTool;
import com.alipay.apmobilesecuritysdk.tool.tool.StringTool;
import com.alipay.blueshield.TrustedTerminalUtils;
import com.alipay.edge.scpevent.ScpFrameworkEvents;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.rdssecuritysdk.v2.face.RDSClient;
import com.alipay.serviceframework.handler.common.CommonHandlerInterface;
import com.alipay.serviceframework.service.common.CommonService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@MpaasClassInfo(BundleName = "android-phone-thirdparty-mobilesecuritysdk", ExportJarName = "api", Level = "framework", Product = "安全")
public class DeviceFingerprintServiceImpl extends DeviceFingerprintService {
    /**
     * Stays null until setContext is called, and initToken, getUtdid and the generate task all
     * pass it on, so setContext must come first.
     */
    Context                  mContext;
    /**
     * Number of generate tasks accepted but not finished: raised before each scheduleGenerateApdid
     * call and lowered in the task's finally block or in the degrade skip branch.
     */
    AtomicInteger            mDefaultSceneInitializeCnt = new AtomicInteger(0);
    /**
     * Becomes true once the first generate task ends, whether it succeeded or threw, and stays
     * true after that.
     */
    AtomicBoolean            mFirstInitialized          = new AtomicBoolean(false);
    private static AtomicBoolean mInitOtherTask; // other task, initialized only once
    /**
     * Only scheduleGenerateApdid sets it, and nothing in this class clears it.
     */
    private static AtomicBoolean mDegradeLevelInitTask; // monitor once

    static {
        // Runs once when the class loads, so the SDK is set up before any instance exists or
        // setContext is called.
        SDKUtils.initSdk();
        MLog.info("abs_serve", "---From DeviceFingerprintServiceImpl Static code initSDK---");
        mInitOtherTask = new AtomicBoolean(false);
        mDegradeLevelInitTask = new AtomicBoolean(false);
    }

    /**
     * A null wrap gives a null result. Otherwise the four token fields are copied into a
     * TokenResult, an inner-class instance created through the APSecuritySdk singleton for
     * mContext.
     */
    private APSecuritySdk.TokenResult convertFromTokenWrap(TokenWrap data) {
        if (data == null) {
            return null;
        }

        APSecuritySdk.TokenResult result = APSecuritySdk.getInstance(mContext).new TokenResult();
        result.apdidToken = data.getApdidToken();
        result.clientKey = data.getClientKey();
        result.apdid = data.getApdid();
        result.umidToken = data.getUmidToken();
        return result;
    }

    /**
     * Other initialize task
     */
    final void executeOtherTask() {
        MLog.info("apdid", "other task start running...");
        Context context = CommonService.getInstance().getContext();
        // Outside the main process nothing is done, and the flag stays unset there.
        if (!AppTool.isMainProcess(context)) {
            return;
        }
        // The static flag makes RDSClient.init run at most once per process, even though every
        // generate task calls this method.
        if (!mInitOtherTask.compareAndSet(false, true)) {
            return; // once time
        }

        RDSClient.init(context);

    }

    /**
     * Get token(string)
     */
    private String getApdidTokenBase(DeviceTokenBizID sceneBizID) {
        MLog.debug("apdid", "get token(string) result base:" + sceneBizID);
        long start = System.currentTimeMillis();

        // The cache is tried first, and storage is read only if the cached token is missing or
        // empty.
        TokenWrap data = ApdidManager.getInstance().getTokenWrapFromCache();
        if (TextUtils.isEmpty(data != null ? data.getApdidToken() : null)) {
            // This only schedules a new generation through initToken, so the storage read below
            // returns whatever was stored before it.
            reGenApdidToken();
            data = ApdidManager.getInstance().getTokenWrapFromStorage();
        }
        final String apdidToken = data != null ? data.getApdidToken() : null;

        Mdap.logApdidLocal(sceneBizID.getDesc(), apdidToken);
        MLog.cost("apdid", "get apdid token(string) {biz:" + sceneBizID + ", token:" + apdidToken + "}", start);
        return apdidToken;
    }

    /**
     * Get token(object)
     */
    private APSecuritySdk.TokenResult getTokenResultBase(DeviceTokenBizID sceneBizID) {
        MLog.debug("apdid", "get token(object) result base:" + sceneBizID);
        long start = System.currentTimeMillis();

        // Unlike the string getter, this one falls back to storage when any of the four fields is
        // blank, not just the token.
        TokenWrap data = ApdidManager.getInstance().getTokenWrapFromCache();
        // The restart is based only on the token field, so a cache entry that has a token but
        // lacks, say, the client key reads storage without regenerating.
        if (TextUtils.isEmpty(data != null ? data.getApdidToken() : null)) {
            reGenApdidToken();
        }
        if (data == null || StringTool.isBlank(data.getApdidToken()) || StringTool.isBlank(data.getApdid())
                || StringTool.isBlank(data.getUmidToken()) || StringTool.isBlank(data.getClientKey())) {
            data = ApdidManager.getInstance().getTokenWrapFromStorage();
        }
        String apdidToken = data != null ? data.getApdidToken() : null;
        String clientKey = data != null ? data.getClientKey() : null;
        String apdid = data != null ? data.getApdid() : null;
        String umidToken = data != null ? data.getUmidToken() : null;

        final String res = String.format("apdid:%s, apdidToken:%s, umidToken:%s, clientKey:%s", apdid, apdidToken, umidToken, clientKey);
        Mdap.logUtkApdid(sceneBizID.getDesc(), apdidToken, umidToken);
        MLog.cost("apdid", "get apdid token(object) {biz:" + sceneBizID + ", object:" + res + "}", start);

        return convertFromTokenWrap(data);
    }

    /**
     *  获取token的时候发现是空，主动重新触发一次生成apdidToken逻辑。
     *  当前没有任务在执行，才触发，采用防抖的方式。
     */
    private void reGenApdidToken() {
        // Debounce: a restart starts only when no task is pending (counter 0) and at least one
        // task has already finished. An empty token seen before the first initialization ends, or
        // while another task is pending, starts nothing.
        if (mDefaultSceneInitializeCnt.get() == 0
                && mFirstInitialized.get()) {
            MLog.info("apdid", "reGenApdidToken() regenerate now!");
            // Goes through the full inside path, including the killed-feature check and the
            // counter increment, with an empty sgInfo and no listener.
            initToken(0, new HashMap<String, String>(), null);
        } else {
            MLog.info("apdid", "reGenApdidToken() others working, dont regenerate!");
        }
    }


    /**
     * 设备指纹生成任务提交
     *
     * @param params        基础参数
     * @param sdkListener   回调 TokenResult
     * @param tokenListener 回调 apdidToken 字符串
     * @param checkDegrade  是否检查降级
     */
    private void scheduleGenerateApdid(final Map<String, Object> params,
                                       final APSecuritySdk.InitResultListener sdkListener,
                                       final DeviceTokenClient.InitResultListener tokenListener,
                                       boolean checkDegrade) {
        // The caller has already raised mDefaultSceneInitializeCnt, and every path here lowers it
        // exactly once: in the task's finally block, or directly when a degrade task already
        // exists.
        final DeviceFingerprintServiceImpl self = this;

        // generate Task
        Runnable generateTask = new Runnable() {
            @Override
            public void run() {
                try {
                    long start = System.currentTimeMillis();
                    MLog.info("apdid", "init token start: " + start);
                    // Front tasks run on the worker before generation: the media id check, SCP
                    // events, trusted-terminal pre-init and the once-per-process RDS setup.
                    MediaIdChecker.getInstance().startCheck(mContext);
                    ScpFrameworkEvents.initialize();
                    TrustedTerminalUtils.preInit(mContext);
                    executeOtherTask(); // where to init other task

                    // get tid
                    String tid = MapTool.getStringWithDefault(params, "tid", "");
                    // A blank tid falls back to CommonService; getTid returns "" if that throws,
                    // and the chosen value is written back into params for generateApdid.
                    if (StringTool.isBlank(tid)) {
                        tid = getTid();
                        params.put("tid", tid);
                        MLog.info("apdid", "get tid: " + tid);
                    }
                    MLog.cost("apdid", "front task running end", start);

                    CommonService.getInstance().prepare();
                    // The code from generateApdid goes to tokenListener unchanged.
                    int code = ApdidManager.getInstance().generateApdid(mContext, params);
                    if (tokenListener != null) {
                        MLog.info("apdid", "dListener callback ok, code:" + code);
                        String apdid = "";
                        // Code 1 is answered with an empty string, and any other code with the
                        // current token. Because this runs before the finally decrement, the
                        // counter is still at least one and the getter cannot start
                        // reGenApdidToken again.
                        if (code != 1) {
                            apdid = self.getApdidToken();
                        }
                        tokenListener.onResult(apdid, code);
                    }
                    if (sdkListener != null) {
                        MLog.info("apdid", "aListener callback ok");
                        APSecuritySdk.TokenResult tokenResult = self.getTokenResult();
                        sdkListener.onResult(tokenResult);
                    }

                    MLog.cost("apdid", "init token finish", start);
                } catch (Throwable e) {
                    MLog.error("apdid", e);
                } finally {
                    // Runs even when generation throws, so the counter always drops and later
                    // empty-token reads may restart generation.
                    mDefaultSceneInitializeCnt.decrementAndGet();
                    mFirstInitialized.set(true);
                    CCReport.report(); // try report cc
                }
            }
        };

        // means to quickly degrade
        CommonHandlerInterface.TaskDegradeLevel degradeLevel = CommonService.getInstance().getDegradeLevel("apdid");
        // Delay in milliseconds for the degraded path: 60000 unless the switch overrides it, and 0
        // or less turns degrading off.
        int degradeVal = GlobalConfig.getSwitchInt("edge_apdid_degrade_delay", 60000);
        TokenWrap localToken = ApdidManager.getInstance().getTokenWrapFromStorage();
        MLog.debug("apdid", "degrade params: " + degradeLevel + " : " + degradeVal);
        // Degrading needs all of these: the inside path (checkDegrade is true only there), a LOW
        // degrade level, a positive delay and a non-blank token already in storage. For example,
        // LOW with the default 60000 and a stored token delays generation by one minute while
        // callers keep using the stored token.
        boolean isDegrade = (checkDegrade && degradeLevel == CommonHandlerInterface.TaskDegradeLevel.LOW && degradeVal > 0
                && localToken != null && StringTool.isNotBlank(localToken.getApdidToken()));
        if (isDegrade) {
            // Static flag, so there is at most one delayed task per process. Later requests that
            // also qualify return here without scheduling, and get the stored token at once.
            if (mDegradeLevelInitTask.get()) {
                MLog.debug("apdid", "prepare initToken degrade task started before");
                // No task will be queued for this request, so its counter increment is undone
                // here. The sdkListener gets the current token right away instead of after
                // generation.
                mDefaultSceneInitializeCnt.decrementAndGet();
                if (sdkListener != null) {
                    sdkListener.onResult(self.getTokenResult());
                }
                return;
            }
            // This is set before posting, so a request that arrives during the delay takes the
            // skip branch above.
            mDegradeLevelInitTask.set(true);

            Mdap.logSecurityBehavior(BehaviorType.UC_APDID_DEGRADE_MONITOR);
            // delay offer generate task
            if (!ThreadPoolFrame.getInstance().postDelayed(generateTask, degradeVal)) {
                // When the delayed post is refused, the task runs on the custom pool with no delay
                // at all.
                MLog.debug("apdid", "prepare initToken degrade use normal task");
                ThreadPoolCustom.getInstance().execute(generateTask);
            }
        } else {
            // On the normal path the task is posted at once, and the custom pool is used only if
            // the frame pool refuses it.
            if (!ThreadPoolFrame.getInstance().post(generateTask)) {
                ThreadPoolCustom.getInstance().execute(generateTask);
            }
        }
    }


    // ==================================================================

    @Override
    public String getApdidToken() {
        return getApdidTokenBase(DeviceTokenBizID.DEFAULT);
    }

    @Override
    public APSecuritySdk.TokenResult getTokenResult() {
        return getTokenResultBase(DeviceTokenBizID.DEFAULT);
    }

    @Override
    public void initToken(int scene, Map<String, String> sgInfo, APSecuritySdk.InitResultListener listener) {
        MLog.debug("apdid", "init token(inside) ...");
        long start = System.currentTimeMillis();

        // killed feature
        if (APOneKeyStopManager.isStopped("apdid", "init") || OtherTool.isDisabled(1)) {
            // When the feature is stopped or disabled, no task is counted or queued, and the
            // listener gets the cached token, or null if the cache is empty.
            TokenWrap data = ApdidManager.getInstance().getTokenWrapFromCache();
            if (listener != null) {
                listener.onResult(convertFromTokenWrap(data));
            }
            return;
        }

        // one more initialize task
        mDefaultSceneInitializeCnt.incrementAndGet();

        // The counter was raised just above, so every path below must reach scheduleGenerateApdid
        // for the task to lower it again.
        if (AppTool.isEnvChanged(mContext)) {
            clearLocalCacheIfEnvChanges();
        }

        // A missing utdid in sgInfo is read from UtdidWrapper, and a non-blank userId is also kept
        // in GlobalCache.
        String utdid = MapTool.getString(sgInfo, "utdid");
        String tid = MapTool.getString(sgInfo, "tid");
        String userId = MapTool.getString(sgInfo, "userId");
        if (StringTool.isNotBlank(userId)){
            GlobalCache.put("COMMON_APPNAME", "userid", userId);
        }
        if (StringTool.isBlank(utdid)) {
            utdid = UtdidWrapper.getUtdid(mContext);
        }
        MLog.cost("apdid", "init token args = " + sgInfo, start);

        Map<String, Object> params = new HashMap<String, Object>(8);
        // sgInfo must not be null, since HashMap.putAll throws on null. Its entries are copied
        // first, so the eight keys written next override any values of the same name.
        params.putAll(sgInfo);
        params.put("utdid", utdid);
        params.put("tid", tid);
        params.put("userId", userId);
        params.put("appName", "");
        params.put("appKeyClient", "");
        params.put("appchannel", "");
        params.put("rpcVersion", "5");
        MLog.cost("apdid", "init token params: " + params, start);

        MLog.cost("apdid", "init token create params", start);

        // The inside path passes only the TokenResult listener and allows the degrade delay.
        scheduleGenerateApdid(params, listener, null, true);
    }

    @Override
    public void setContext(Context context) {
        // CommonService gets the same context, which the worker task later reads back in
        // executeOtherTask.
        this.mContext = context;
        CommonService.getInstance().setContext(context);
    }

    @Override
    public String getApdidToken(DeviceTokenBizID sceneBizID) {
        return getApdidTokenBase(sceneBizID);
    }

    @Override
    public APSecuritySdk.TokenResult getTokenResult(DeviceTokenBizID sceneBizID) {
        return getTokenResultBase(sceneBizID);
    }

    @Override
    public void initToken(String appName, String appKeyClient,
                          final DeviceTokenClient.InitResultListener tokenListener) {
        MLog.debug("apdid", "init token(open) ...");
        long start = System.currentTimeMillis();


        // Result codes of this overload: 2 for a blank appName, 3 for a blank appKeyClient, 4 when
        // the feature is stopped and no token is cached, and 0 with the token otherwise. A
        // listener that is null gets no callback.
        if (StringTool.isBlank(appName)){
            if (tokenListener != null){
                MLog.info("apdid", "init token, appName为空，错误！");
                tokenListener.onResult("", 2);
            }
            return;
        }

        if (StringTool.isBlank(appKeyClient)){
            if (tokenListener != null){
                MLog.info("apdid", "init token, appKeyClient为空，错误！");
                tokenListener.onResult("", 3);
            }
            return;
        }

        MLog.cost("apdid", "第三方应用初始化设备指纹 appName " + appName + " appKeyClient " + appKeyClient, start);

        // killed feature
        if (APOneKeyStopManager.isStopped("apdid", "init") || OtherTool.isDisabled(1)) {

            // These early returns happen before the counter is raised, so they need no matching
            // decrement.
            TokenWrap data = ApdidManager.getInstance().getTokenWrapFromCache();
            if (tokenListener != null) {

                if (data == null || TextUtils.isEmpty(data.getApdidToken())) {
                    tokenListener.onResult("", 4);
                } else {
                    tokenListener.onResult(data.getApdidToken(), 0);
                }
            }
            return;
        }

        // The switch holds JSON whose "appname" entry lists apps that may skip generation. A
        // listed app with a cached token gets it at once with code 0, while a listed app without
        // one falls through to normal generation.
        JSONObject object = JSON.parseObject(GlobalConfig.getSwitch("edge_no_auth_appname_list"));
        if (object != null && object.containsKey("appname")) {
            List<String> appNameList = ListTool.parseList(object.getString("appname"), String.class);
            if (appNameList.contains(appName)) {
                TokenWrap data = ApdidManager.getInstance().getTokenWrapFromCache();
                boolean isDegradeSuc = (tokenListener != null && data != null && !TextUtils.isEmpty(data.getApdidToken()));
                if (isDegradeSuc) {
                    tokenListener.onResult(data.getApdidToken(), 0);
                    MLog.debug("apdid", "no auth app name:"+appName+", token:" + data.getApdidToken());
                    return;
                }
            }
        }

        // Unlike the inside path, tid and userId are always empty here and the channel is fixed to
        // "openapi".
        Map<String, Object> params = new HashMap<String, Object>(7);
        String utdid = UtdidWrapper.getUtdid(mContext);
        params.put("utdid", utdid);
        params.put("tid", "");
        params.put("userId", "");
        params.put("appName", appName);
        params.put("appKeyClient", appKeyClient);
        params.put("rpcVersion", "5");
        params.put("appchannel", "openapi");

        MLog.cost("apdid", "init token create params", start);

        // The counter is raised only after every early return, and checkDegrade is false, so this
        // path never uses the delayed task.
        mDefaultSceneInitializeCnt.incrementAndGet();
        scheduleGenerateApdid(params, null, tokenListener, false);
    }

    private void clearLocalCacheIfEnvChanges() {
        ApdidManager.getInstance().refreshTokensOnGatewayChange();
    }

    /**
     * 获取tid
     *
     * @return tid
     */
    final String getTid() {
        String tid = "";
        try {
            // Any Throwable from CommonService is swallowed, so callers get "" and never an
            // exception.
            tid = CommonService.getInstance().getTid();
        } catch (Throwable tr) {
        }
        return tid;
    }

    @Override
    public String getSdkName() {
        return "security-sdk-token";
    }

    @Override
    public String getSdkVersion() {
        return "3.6.7-20240920-inside";
    }

    @Override
    public String getUtdid() {
        // Reads the value through UtdidWrapper on each call and keeps no copy of it here.
        return UtdidWrapper.getUtdid(mContext);

    }

    @Override
    public void registDeviceIdChanged(final DeviceIdChangedListener listener) {
        // A null listener is ignored, and ApdidManager keeps whatever listener it had.
        if (listener == null) {
            return;
        }
        // ApdidManager receives a wrapper that forwards localVersion unchanged to the caller's
        // listener.
        ApdidManager.getInstance().setDeviceIdChangedListener(new DeviceIdChangedListener() {
            @Override
            public void onDeviceIdChanged(int localVersion) {
                listener.onDeviceIdChanged(localVersion);
            }
        });
    }
}
