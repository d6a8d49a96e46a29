/*
 * Runs a one-off diagnosis of how the SDK is integrated into the host app and records the results
 * through LogFactory and ReaperLogger. recordStartTime stores a thread-and-time line in initLog.
 * runCheck then drives checkEnvironment, which logs that line first, followed by the SDK version,
 * the support library in use, OS and device details, ABIs, each ad SDK's presence and version,
 * shrinking, the OpenSDK and permissions. A delayed task then stores LogFactory.current() in
 * ReaperDatabase. checkHardwareAcceleration is separate: it posts its own task and writes one
 * record straight to the database.
 */
package com.norrinix;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norrinix.common.Device;
import com.norrinix.provider.ReaperFileProvider;
import com.norrinix.reaper.BumpVersion;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class InitChecker {
    public static final String TAG = "ReaperSDK-InitChecker";

    /**
     * Permission levels read by checkPermission. 1 gets the "required" label and 2 the "strongly
     * recommended" label; any other value gets the plain "recommended" label. A denied permission
     * becomes an error entry only at levels 1 and 2.
     */
    public static final int LEVEL_REQUIRED = 1;
    public static final int LEVEL_STRONGLY_RECOMMENDED = 2;
    public static final int LEVEL_RECOMMENDED = 3;

    /**
     * Null until recordStartTime sets it. checkEnvironment logs it as its first entry, so if
     * runCheck runs before recordStartTime, that entry is made from null.
     */
    public String initLog = null;
    public Context context;
    public PackageManager packageManager;
    public int mode = 1;
    /**
     * Stamped onto the hardware-acceleration record before it is inserted.
     */
    public String appId = "1001";

    /**
     * ABI folder names gathered by collectAbi while scanApkAbis walks the APK. Because it is a
     * set, many .so files in one folder give a single entry. It is cleared after each successful
     * scan so a later scan starts empty.
     */
    public Set<String> apkAbis = new HashSet<>();

    /**
     * Created lazily by getInstance. The Context passed on the first call is kept for every later
     * caller.
     */
    public static InitChecker instance = null;

    public InitChecker(Context context) {
        // Rejects a null context up front, because every check reads its package manager or passes
        // the context on.
        Checks.notNull(context, "context不能为null");
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    private void checkEnvironment() {
        // Logged first so the start-time line heads the records gathered below.
        LogFactory.create("i", initLog);

        String channelFlag = BumpVersion.getDefaultChannelFlag();
        // Only the channel flag "out" selects the external label; any other value, including null,
        // selects the internal one.
        LogFactory.create("i", (TextUtils.equals(channelFlag, "out") ? "对外" : "对内") + "SDK版本号：" + BumpVersion.value());
        if (ReaperFileProvider.isAndroidX()) {
            ReaperLogger.info(TAG, "Is AndroidX Library");
            LogFactory.create("i", "项目已迁移AndroidX库");
        } else {
            ReaperLogger.info(TAG, "Is Support Library");
            LogFactory.create("i", "项目依赖Support库");
        }
        int apiLevel = Build.VERSION.SDK_INT;
        String version = Build.VERSION.RELEASE;
        ReaperLogger.info(TAG, "Android Version: " + apiLevel + ", Name: " + version);
        LogFactory.create("i", "设备安卓版本号：" + apiLevel + "， 版本名称：" + version);

        // Gathers the device details into one multi-line entry, which is sent both to the debug
        // log and to LogFactory.
        StringBuffer builder = new StringBuffer();
        builder.append("M1： ").append(Device.getM1(context)).append("\n");
        builder.append("M2： ").append(Device.getM2(context)).append("\n");
        builder.append("OAID： ").append(Device.getOaid()).append("\n");
        builder.append("设备类型： ").append(Device.getDeviceType(context)).append("\n");
        builder.append("手机品牌： ").append(Device.getBrand()).append("\n");
        builder.append("硬件制造商： ").append(Device.getManufacturer()).append("\n");
        builder.append("手机型号： ").append(Device.getModel()).append("\n");
        builder.append("屏幕分辨率： ").append(Device.getScreenWidth(context))
                .append(" * ").append(Device.getScreenHeight(context)).append("\n");
        builder.append("屏幕密度： ").append(Device.getScreenDensity(context));
        ReaperLogger.debug(TAG, builder.toString());
        LogFactory.create("i", builder.toString());

        // Runs before the SDK checks, so the ABI record precedes the integration entries.
        checkNativeLibraryDir();

        // Each SDK block follows the same pattern: isIntegrated decides, and the version is read
        // only when the SDK is present. Both outcomes are created at level "e". For GDT, CSJ,
        // Baidu and Mimo, the created record is passed to that SDK's report method together with
        // the context.
        if (GdtSdk.getInstance().isIntegrated()) {
            String version2 = GdtSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support GDT SDK. version: " + version2);
            LogRecord log = LogFactory.create("e", "项目已集成广点通广告SDK，SDK版本号：" + version2);
            GdtSdk.getInstance().report(context, log);
        } else {
            ReaperLogger.info(TAG, "Not support GDT SDK");
            LogFactory.create("e", "项目未集成广点通广告SDK");
        }

        if (CsjSdk.getInstance().isIntegrated()) {
            String version2 = CsjSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support CSJ SDK. version: " + version2);
            LogRecord log = LogFactory.create("e", "项目已集成穿山甲广告SDK，SDK版本号：" + version2);
            CsjSdk.getInstance().report(context, log);
            // CSJ alone also gets reportExtra, on the same record report just received.
            CsjSdk.getInstance().reportExtra(context, log);
        } else {
            ReaperLogger.info(TAG, "Not support CSJ SDK");
            LogFactory.create("e", "项目未集成穿山甲广告SDK");
        }

        if (GroMoreSdk.getInstance().isIntegrated()) {
            String version2 = GroMoreSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support GroMore SDK. version: " + version2);
            LogFactory.create("e", "项目已集成GroMore SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support GroMore SDK");
            LogFactory.create("e", "项目未集成GroMore SDK");
        }

        if (BaiduSdk.getInstance().isIntegrated()) {
            String version2 = BaiduSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support BaiDu SDK. version: " + version2);
            LogRecord log = LogFactory.create("e", "项目已集成百度广告SDK，SDK版本号：" + version2);
            BaiduSdk.getInstance().report(context, log);
        } else {
            ReaperLogger.info(TAG, "Not support BaiDu SDK");
            LogFactory.create("e", "项目未集成百度广告SDK");
        }

        if (KsSdk.getInstance().isIntegrated()) {
            String version2 = KsSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support KS SDK. version: " + version2);
            String message = "项目已集成快手广告SDK，广告SDK版本号：" + version2;
            // A non-empty content version selects the combined ad-plus-content message. Null or
            // empty falls back to the ad-only message built above.
            String contentVersion = KsSdk.getInstance().getContentVersion();
            if (!TextUtils.isEmpty(contentVersion)) {
                String message2 = "项目已集成快手广告+内容 SDK，广告SDK版本号：" + version2 + ", 内容SDK版本号：" + contentVersion;
                LogFactory.create("e", message2);
            } else {
                LogFactory.create("e", message);
            }
        } else {
            ReaperLogger.info(TAG, "Not support KS SDK");
            LogFactory.create("e", "项目未集成快手广告SDK");
        }

        if (JdSdk.getInstance().isIntegrated()) {
            String version2 = JdSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support JD SDK. version: " + version2);
            LogFactory.create("e", "项目已集成京东广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support JD SDK");
            LogFactory.create("e", "项目未集成京东广告SDK");
        }

        if (TanxSdk.getInstance().isIntegrated()) {
            String version2 = TanxSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support Tanx SDK. version: " + version2);
            LogFactory.create("e", "项目已集成Tanx广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support Tanx SDK");
            LogFactory.create("e", "项目未集成Tanx广告SDK");
        }

        if (HuaweiSdk.getInstance().isIntegrated()) {
            String version2 = HuaweiSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support HW SDK. version: " + version2);
            LogFactory.create("e", "项目已集成华为广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support HW SDK");
            LogFactory.create("e", "项目未集成华为广告SDK");
        }

        if (OppoSdk.getInstance().isIntegrated()) {
            String version2 = OppoSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support OPPO SDK. version: " + version2);
            LogFactory.create("e", "项目已集成OPPO广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support OPPO SDK");
            LogFactory.create("e", "项目未集成OPPO广告SDK");
        }

        if (MimoSdk.getInstance().isIntegrated()) {
            String version2 = MimoSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support MIMO SDK. version: " + version2);
            LogRecord log = LogFactory.create("e", "项目已集成MIMO广告SDK，SDK版本号：" + version2);
            MimoSdk.getInstance().report(context, log);
        } else {
            ReaperLogger.info(TAG, "Not support MIMO SDK");
            LogFactory.create("e", "项目未集成米盟广告SDK");
        }

        if (VivoSdk.getInstance().isIntegrated()) {
            String version2 = VivoSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support VIVO SDK. version: " + version2);
            LogFactory.create("e", "项目已集成VIVO广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support VIVO SDK");
            LogFactory.create("e", "项目未集成VIVO广告SDK");
        }

        if (ToponSdk.getInstance().isIntegrated()) {
            String version2 = ToponSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support Topon SDK. version: " + version2);
            LogFactory.create("e", "项目已集成Topon广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support Topon SDK");
            LogFactory.create("e", "项目未集成Topon广告SDK");
        }

        if (MeishuSdk.getInstance().isIntegrated()) {
            String version2 = MeishuSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support Meishu SDK. version: " + version2);
            LogFactory.create("e", "项目已集成美数广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support Meishu SDK");
            LogFactory.create("e", "项目未集成美数广告SDK");
        }

        if (OctopusSdk.getInstance().isIntegrated()) {
            String version2 = OctopusSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support Octopus SDK. version: " + version2);
            LogFactory.create("e", "项目已集成章鱼广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support Octopus SDK");
            LogFactory.create("e", "项目未集成章鱼广告SDK");
        }

        if (BeiziSdk.getInstance().isIntegrated()) {
            String version2 = BeiziSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support Beizi SDK. version: " + version2);
            LogFactory.create("e", "项目已集成倍孜广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support Beizi SDK");
            LogFactory.create("e", "项目未集成倍孜广告SDK");
        }

        if (MeiyueSdk.getInstance().isIntegrated()) {
            String version2 = MeiyueSdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support Meiyue SDK. version: " + version2);
            LogFactory.create("e", "项目已集成美约广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support Meiyue SDK");
            LogFactory.create("e", "项目未集成美约广告SDK");
        }

        if (IqySdk.getInstance().isIntegrated()) {
            String version2 = IqySdk.getInstance().getVersion();
            ReaperLogger.info(TAG, "Support IQY SDK. version: " + version2);
            LogFactory.create("e", "项目已集成爱奇艺广告SDK，SDK版本号：" + version2);
        } else {
            ReaperLogger.info(TAG, "Not support IQY SDK");
            LogFactory.create("e", "项目未集成爱奇艺广告SDK");
        }
        // These three checks run after every SDK block. checkPermissions re-reads CsjSdk
        // integration to decide on its extra permissions.
        checkObfuscation();
        checkWeChatOpenSdk();
        checkPermissions();
        // After 2000 ms, inserts whatever LogFactory.current() returns when the task runs, not at
        // scheduling time. InitChecker.this is needed because this code runs inside the anonymous
        // Runnable.
        TaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReaperDatabase.getInstance().insert(InitChecker.this.context, LogFactory.current());
            }
        }, 2000L);
    }

    /**
     * Builds one record holding the device ABIs, then appends the APK path, the native library dir
     * and the ABIs found in the APK. An empty ABI list records nothing and only writes a
     * ReaperLogger line. Any throwable, such as a null PackageInfo, is logged and swallowed; the
     * record keeps whatever was appended before the failure.
     */
    private void checkNativeLibraryDir() {
        List<String> abis = getSupportedAbis();
        if (abis != null && abis.size() != 0) {
            ReaperLogger.info(TAG, "Support Abi: " + abis.toString());
            LogRecord log = LogFactory.create("i", "设备支持的ABI：" + abis.toString());
            try {
                PackageInfo packageInfo = Device.getPackageInfo(context);
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // apk路径
                String sourceDir = context.getApplicationContext().getPackageResourcePath();
                ReaperLogger.info(TAG, "Apk Path: " + sourceDir);
                LogFactory.append(log, "i", "APK路径：" + sourceDir);

                ReaperLogger.info(TAG, "Native Library Dir: " + applicationInfo.nativeLibraryDir);
                LogFactory.append(log, "i", "so库路径：" + applicationInfo.nativeLibraryDir);
                scanApkAbis(log, new File(sourceDir));
            } catch (Throwable t) {
                ReaperLogger.info(TAG, "Check native library dir error. exception: " + t.getMessage());
            }
        } else {
            ReaperLogger.info(TAG, "checkNativeLibraryDir abi get null");
        }
    }

    /**
     * Copies Build.SUPPORTED_ABIS in the order the device reports them. The method never returns
     * null: a null or empty array yields an empty list.
     */
    private List<String> getSupportedAbis() {
        // 通过这种方式，兼容32、64位架构，如: arm arm64-v8a
        String ABIs[] = Build.SUPPORTED_ABIS;
        List<String> abiList = new ArrayList<>();
        if (ABIs != null && ABIs.length > 0) {
            abiList.addAll(Arrays.asList(ABIs));
        }
        return abiList;
    }

    /**
     * Reads the static SDK_VERSION_NAME field by reflection; the argument to get is ignored for a
     * static field. Catching Throwable means that an absent OpenSDK, which surfaces as
     * NoClassDefFoundError or NoSuchFieldException, is recorded as not integrated instead of
     * aborting the remaining checks.
     */
    private void checkWeChatOpenSdk() {
        try {
            Field field = com.tencent.mm.opensdk.constants.Build.class.getField("SDK_VERSION_NAME");
            String versionName = (String) field.get(com.tencent.mm.opensdk.constants.Build.class);
            ReaperLogger.info(TAG, "微信OpenSDK version: " + versionName);
            LogFactory.create("i", "微信OpenSDK版本号: " + versionName);
        } catch (Throwable e) {
            ReaperLogger.info(TAG, "未集成微信OpenSDK。");
            LogFactory.create("e", "未集成微信OpenSDK。");
        }
    }

    /**
     * Compares the runtime name of BumpVersion with its source name. If a shrinker has renamed the
     * class, the names differ, and an error entry tells the integrator that the keep rules did not
     * take effect.
     */
    private void checkObfuscation() {
        if (TextUtils.equals("com.norrinix.reaper.BumpVersion", BumpVersion.class.getName())) {
            ReaperLogger.debug(TAG, "SDK代码没有混淆");
            LogFactory.create("i", "SDK代码没有混淆");
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("代码混淆规则没有生效，SDK代码混淆后会引起未知错误，请根据接入文档加入相关混淆规则，并确保生效！");
            String message = builder.toString();
            ReaperLogger.info(TAG, message);
            LogFactory.create("e", message);
        }
    }

    /**
     * Creates one header record and appends each permission result to it in the order listed.
     * GET_TASKS and WAKE_LOCK are checked only when CsjSdk reports itself integrated.
     */
    private void checkPermissions() {
        LogRecord record = LogFactory.create("i", "权限检查：");
        checkPermission(record, Manifest.permission.INTERNET, LEVEL_REQUIRED);
        checkPermission(record, Manifest.permission.READ_PHONE_STATE, LEVEL_STRONGLY_RECOMMENDED);
        checkPermission(record, Manifest.permission.ACCESS_COARSE_LOCATION, LEVEL_STRONGLY_RECOMMENDED);
        checkPermission(record, Manifest.permission.ACCESS_FINE_LOCATION, LEVEL_RECOMMENDED);
        checkPermission(record, Manifest.permission.WRITE_EXTERNAL_STORAGE, LEVEL_RECOMMENDED);
        checkPermission(record, Manifest.permission.ACCESS_NETWORK_STATE, LEVEL_RECOMMENDED);
        checkPermission(record, Manifest.permission.ACCESS_WIFI_STATE, LEVEL_RECOMMENDED);
        checkPermission(record, Manifest.permission.REQUEST_INSTALL_PACKAGES, LEVEL_RECOMMENDED);
        if (CsjSdk.getInstance().isIntegrated()) {
            checkPermission(record, Manifest.permission.GET_TASKS, LEVEL_RECOMMENDED);
            checkPermission(record, Manifest.permission.WAKE_LOCK, LEVEL_RECOMMENDED);
        }
    }

    /**
     * checkCallingOrSelfPermission reports whether this process (or an IPC caller) holds the
     * permission. The level label is concatenated into the format string, and %s then receives the
     * permission name. Example: READ_PHONE_STATE denied at level 2 is appended as an "e" entry
     * with the strongly-recommended label. ACCESS_WIFI_STATE denied at level 3 is appended as "i"
     * and only debug-logged.
     */
    private void checkPermission(LogRecord record, String permission, int level) {
        String permissionLevel;
        if (level == LEVEL_REQUIRED) {
            permissionLevel = "必须";
        } else if (level == LEVEL_STRONGLY_RECOMMENDED) {
            permissionLevel = "强烈建议";
        } else {
            permissionLevel = "建议";
        }
        try {
            int result = context.checkCallingOrSelfPermission(permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                String message = String.format("未授权权限%s，权限级别：" + permissionLevel, permission);
                if (level == LEVEL_REQUIRED || level == LEVEL_STRONGLY_RECOMMENDED) {
                    ReaperLogger.info(TAG, message);
                    LogFactory.append(record, "e", message);
                } else {
                    ReaperLogger.debug(TAG, message);
                    LogFactory.append(record, "i", message);
                }
            } else {
                String message = String.format("已获得%s权限授权，权限级别：" + permissionLevel, permission);
                ReaperLogger.debug(TAG, message);
                LogFactory.append(record, "i", message);
            }
        } catch (Throwable t) {
            // A failure here is logged and skipped, so the remaining permissions in
            // checkPermissions are still checked.
            ReaperLogger.info(TAG, "Check required Permissions error. " + t.getMessage());
        }
    }

    /**
     * Records the wall-clock time and whether the caller runs on the main looper. On a thread
     * without a looper, myLooper() is null, so the comparison is false and the line says non-main
     * thread. Each call overwrites initLog.
     */
    public void recordStartTime() {
        long time = System.currentTimeMillis();
        String timeStr = TimeFormatter.format(time);
        StringBuilder builder = new StringBuilder();
        boolean isMainThread = (Looper.myLooper() == Looper.getMainLooper());
        if (isMainThread) {
            builder.append("主线程初始化.");
        } else {
            builder.append("非主线程初始化.");
        }
        builder.append(" 时间: ").append(timeStr);
        String message = builder.toString();
        ReaperLogger.debug(TAG, "startInit. " + message);
        initLog = message;
    }

    /**
     * Lazy and unsynchronized. The context argument is used only on the first call; after that the
     * stored instance is returned unchanged.
     */
    public static InitChecker getInstance(Context context) {
        if (instance == null) {
            instance = new InitChecker(context);
        }
        return instance;
    }

    /**
     * Any throwable from checkEnvironment stops there and is printed, not rethrown. Entries made
     * before the failure remain, but the delayed database insert at the end of checkEnvironment is
     * skipped.
     */
    public void runCheck() {
        try {
            checkEnvironment();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Opens the APK as a zip and walks every entry. Names beginning with "lib" are passed to
     * collectAbi. The collected set is then appended to the given record and cleared. The zip is
     * closed in finally, and a failure to close is ignored.
     */
    private void scanApkAbis(LogRecord log, File apkFile) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String aEntryName = entry.getName();
                // The prefix also matches root entries such as "library.txt". These have no parent
                // path, so collectAbi adds nothing for them.
                if (aEntryName.startsWith("lib")) {
                    File file = new File(aEntryName);
                    collectAbi(file);
                }
            }
            String message = "APK支持的ABI：" + apkAbis.toString();
            ReaperLogger.info(TAG, message);
            LogFactory.append(log, "i", message);
            apkAbis.clear();
        } catch (Throwable t) {
            ReaperLogger.info(TAG, "readZipFile error. exception: " + t.getMessage());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Climbs parent paths until the parent is exactly "lib", then adds that folder's name. Trace:
     * "lib/arm64-v8a/libx.so" has parent "lib/arm64-v8a", which is not "lib", so it recurses on
     * "lib/arm64-v8a", whose parent is "lib", and "arm64-v8a" is added. A path whose chain never
     * reaches "lib" adds nothing.
     */
    private void collectAbi(File file) {
        String parentPath = file.getParent();
        if (!TextUtils.isEmpty(parentPath)) {
            if (TextUtils.equals("lib", parentPath)) {
                apkAbis.add(file.getName());
            } else {
                File parent = file.getParentFile();
                if (parent != null) {
                    collectAbi(parent);
                }
            }
        }
    }

    /**
     * Posts the check through TaskRunner, so the caller returns at once. Support is true if any of
     * three sources says so: the window's layout flags, the activity's manifest flags, or
     * containerView.isHardwareAccelerated(). A null activity skips the first two sources.
     */
    public void checkHardwareAcceleration(Activity activity, View containerView) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean support = false;
                    if (activity != null) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            int flag = window.getAttributes().flags;
                            support = (flag & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) != 0;
                            if (support) {
                                ReaperLogger.debug(TAG, "window(self) true");
                            }
                        }
                        try {
                            ActivityInfo ai = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
                            if ((ai.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0) {
                                ReaperLogger.debug(TAG, "ActivityInfo(self) true");
                                support = true;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            ReaperLogger.info(TAG, "getActivityInfo(self) should not fail");
                        }
                    }
                    if (containerView != null && containerView.isHardwareAccelerated()) {
                        support = true;
                    }
                    ReaperLogger.debug(TAG, "containerView support:" + support);
                    String message = "";
                    if (support) {
                        ReaperLogger.info(TAG, "Support HardwareAcceleration.");
                        message = "开屏Activity支持硬件加速";
                    } else {
                        ReaperLogger.info(TAG, "Do not support HardwareAcceleration.");
                        message = "开屏Activity不支持硬件加速";
                    }
                    // createEntry may return null, and then nothing is stored. Otherwise the
                    // record gets appId and is inserted at once, not through checkEnvironment's
                    // delayed insert.
                    LogRecord log = LogFactory.createEntry("e", message);
                    if (log == null) {
                        return;
                    }
                    log.setAppId(appId);
                    ReaperDatabase.getInstance().insert(context, log);
                } catch (Throwable throwable) {
                    if (ReaperLogger.debugEnabled) {
                        throwable.printStackTrace();
                    }
                }
            }
        });
    }
}
