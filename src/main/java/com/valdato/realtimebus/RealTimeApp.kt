/*
 * Sets up process-wide services at startup and exposes itself as a singleton through the companion
 * object. onCreate stores the instance, creates the preferences helper and user manager, then
 * configures logging, the shared OkGo HTTP client, analytics, the database, screen size, routing
 * and the context holder. The order matters because httpConfig and initUm read the token and the
 * consent flag through mSPUtils, which must already exist. WeChat, the X5 web core, push and ads
 * start only when the stored "agreement_policy" flag is true, and ads start only in the main
 * process. Mutable fields such as mWxApi, mLatLng and mPop hold state that other screens share.
 */
package com.valdato.realtimebus

import android.app.ActivityManager
import android.content.Context
import android.os.StrictMode
import androidx.multidex.MultiDex
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.utils.PackageUtils
import com.amap.api.maps.model.LatLng
import com.apkfuns.logutils.LogUtils
import com.igexin.sdk.PushManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.previewlibrary.ZoomMediaLoader
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.smtt.sdk.QbSdk
import com.umeng.commonsdk.UMConfigure
import com.lanmevik.media.PandaMediaManager
import com.valdato.commonlib.base.BaseApplication
import com.valdato.commonlib.utils.ContextHolder
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.db.DBManager
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.AdvertBean
import com.valdato.realtimebus.entity.UmInitConfig
import com.valdato.realtimebus.service.UserInfoManager
import com.valdato.realtimebus.ui.picture.GlideImageLoader
import com.valdato.realtimebus.util.NotifyUtil
import com.valdato.realtimebus.util.TokenAuthenticator
import com.valdato.realtimebus.widget.view.ShowPopouwindow
import com.zyq.easypermission.EasyPermissionHelper
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import kotlin.properties.Delegates
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

class RealTimeApp : BaseApplication() {
    var advertBean: AdvertBean? = null
    var mActionList:ArrayList<ActionNewBean>? = ArrayList()
    private var appContext: Context? = null
    var mPop: ShowPopouwindow? = null
    var mNotifyUtil: NotifyUtil? = null
    var mLatLng: LatLng? = null
    /**
     * Returns null until onCreate has stored the application context.
     */
    val conText: Context?
        get() = appContext
    var mWxApi: IWXAPI? = null
    var mSPUtils: SPUtils? = null
    var mUserManager: UserInfoManager? = null

    /**
     * Matches the current pid against the running app processes. It returns null when the context
     * is null or no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in activityManager.runningAppProcesses) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    /**
     * Builds one OkHttpClient and hands it to OkGo, so every OkGo request shares these
     * interceptors, cookies, timeouts and common headers and params.
     */
    private fun httpConfig() {
        val builder = OkHttpClient.Builder()
        //log相关
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)//log打印级别，决定了log显示的详细程度
        loggingInterceptor.setColorLevel(Level.INFO)//log颜色级别，决定了log在控制台显示的颜色
        // Application interceptors run in the order they are added. The server rewrite therefore
        // happens before TokenAuthenticator sees the request.
        redirectToServer(builder)
        builder.addInterceptor(TokenAuthenticator())
        // Cookies go into OkGo's database-backed store, so they persist across process restarts.
        builder.cookieJar(CookieJarImpl(DBCookieStore(this)))
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        // Together with the selector below, this forces direct connections and ignores any system
        // or Wi-Fi proxy. Failed connections are not reported anywhere.
        builder.proxy(Proxy.NO_PROXY)

        builder.proxySelector(object : ProxySelector() {
            override fun select(uri: URI?): List<Proxy> {
                return Collections.singletonList(Proxy.NO_PROXY)
            }

            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
            }
        })
        val headers = HttpHeaders()
        // The value is read once, here at startup. This call alone does not pick up a token that
        // is saved later.
        headers.put(
            "Authorization",
            mSPUtils?.getString("TOKEN_TYPE").toString() + " " + mSPUtils?.getString("ACCESS_TOKEN")
        )
        // Every OkGo request gets this areaCode parameter, holding two comma-separated codes.
        val params = HttpParams("areaCode", "430000,430900")
        // map里存放的是页面共用的参数，没有则删除
        OkGo.getInstance().init(this)// 必须调用初始化
            .setOkHttpClient(builder.build())// 建议设置OkHttpClient，不设置将使用默认的
            .setRetryCount(3)
            .setCacheMode(CacheMode.NO_CACHE)
            .addCommonHeaders(headers)
            .addCommonParams(params)// 全局公共参数
            .setCacheTime(-1)
    }

    private fun initAd() {
        // Compares the package name with the current process name. A null process name never
        // matches, so ads are then skipped.
        if (packageName == getProcessName(this)) {//只在主进程中初始化
            val userId = mSPUtils?.getString("user_id")
            PandaMediaManager.getInstance().init(applicationContext, "YOUR_PANDA_MEDIA_APP_ID")
            PandaMediaManager.setBlackNum(userId)
        }
    }

    private fun initThirdConfig() {
        //微信
        registerToWX()
        initXFiveWeb()
    }


    /**
     * preInit always runs. The full analytics init and the SDKs that depend on it run only once
     * the user's policy agreement is stored as true.
     */
    private fun initUm() {

        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APP_KEY", "zhcx")

        LogUtils.e("UMConfigure.preInit")
        // If the flag is false, no WeChat, X5, push or ad setup happens on this launch.
        if (mSPUtils != null && mSPUtils!!.getBoolean("agreement_policy", false)) {
            LogUtils.e("UMConfigure.umIni")
            UmInitConfig.umInit(applicationContext)
            initThirdConfig()
            PushManager.getInstance().initialize(applicationContext)
            initAd()
        }


    }


    /**
     * The TBS settings map is applied before initX5Environment so that the core loads with those
     * options.
     */
    private fun initXFiveWeb() {
        //x5内核初始化接口

        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)


        val cb = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                if (arg0) {
                    LogUtils.e(" onViewInitFinished is $arg0")
                } else {
                    LogUtils.e("内核加载失败")

                }
            }

            override fun onCoreInitFinished() {

            }
        }
        QbSdk.initX5Environment(applicationContext, cb)
    }

    /**
     * Because configAllowLog is false, LogUtils prints nothing, including the LogUtils calls
     * elsewhere in this class.
     */
    private fun logConfig() {
        LogUtils.getLogConfig()
                .configAllowLog(false)//配置是否允许打印log
                .configTagPrefix("RealTime")              //配置log的前缀,默认为"Logger"
                .configShowBorders(false)                    //配置log的边框,默认为true
                .configFormatTag("%d{HH:mm:ss:SSS} %t %c{-5}")//配置log的TAG,默认为%c{-5}
                .configLevel(1)                    //配置log的输出级别

    }

    private fun registerToWX() {
        // The third argument turns on signature checking. registerApp returns whether registration
        // succeeded, and only the log records that result.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        val register= mWxApi?.registerApp("YOUR_WECHAT_APP_ID")
        LogUtils.d("registerToWX is $register")
    }

    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * be loaded by the rest of startup.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        EasyPermissionHelper.getInstance().init(this)
        // Reading instance before this line throws IllegalStateException, because the delegate is
        // Delegates.notNull.
        instance = this
        appContext = applicationContext
        mSPUtils = SPUtils(applicationContext)
        mUserManager = UserInfoManager.getInstance(applicationContext)
        ZoomMediaLoader.getInstance().init(GlideImageLoader())
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        logConfig()
        // httpConfig and initUm must follow the mSPUtils assignment, since both read preferences
        // through it.
        httpConfig()
        initUm()
        DBManager.getInstance(this)
        DeviceUtils.initScreenSize(appContext);
        initARouter()
        ContextHolder.init(this)
    }

    /**
     * The route class names are written into ARouter's cache preferences first. Recording the
     * current app version then makes ARouter.init treat this as a known version and load that
     * cached set instead of rebuilding it.
     */
    private fun initARouter() {
        // 路由表登记进 ARouter 的路由缓存，由 ARouter.init 按缓存加载
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit().putStringSet("ROUTER_MAP",
            listOf("Root\$\$app", "Providers\$\$app", "Interceptors\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
                .map { "com.alibaba.android.arouter.routes.ARouter\$\$$it" }.toSet()).commit()
        if (PackageUtils.isNewVersion(this)) PackageUtils.updateVersion(this)
        ARouter.init(this)
    }

    companion object {
        /**
         * Renaming the generated getter avoids a JVM signature clash with the explicit
         * getInstance() below. Java callers then use instance() or getInstance().
         */
        @get:JvmName("instance")
        var instance: RealTimeApp by Delegates.notNull()

        @JvmStatic
        fun getInstance(): RealTimeApp = instance

        /** 设置 realtimebus.server 时，所有请求发往该服务器，路径与参数不变（OkGo 与 TokenAuthenticator 的客户端共用） */
        fun redirectToServer(builder: OkHttpClient.Builder): OkHttpClient.Builder {
            System.getProperty("realtimebus.server")?.toHttpUrlOrNull()?.let { base ->
                builder.addInterceptor { it.proceed(it.request().newBuilder().url(it.request().url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build()) }
            }
            return builder
        }
    }

}
