/*
 * Shared test helpers that start the servers in this JVM and point the app at them. They also log
 * in directly against the token endpoint, send raw requests, and step the main looper until a
 * condition holds. login stores the token in preferences and in an OkGo header, and http reuses
 * it.
 */
package com.valdato.realtimebus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.valdato.commonlib.utils.DeviceUtils
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.util.Base64
import java.time.Duration
import com.windmill.sdk.PandaAdServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BackendServer

/** 测试共用：本 JVM 中启动后端替代服务器和广告服务器，App 启动前设好 realtimebus.server */
object TestSupport {

    fun startServers() {
        // Port 0 lets the server take any free port; the base URL goes into a system property for
        // the app to read.
        val port = BackendServer.start(0)
        System.setProperty("realtimebus.server", "http://127.0.0.1:$port")
        PandaAdServer.start()
    }

    private var auth = ""

    /** 以密码登录种子用户：取令牌，存 LoginActivity 存的各项，OkGo 带上令牌 */
    fun login(phone: String = "13800000000", password: String = "test1234") {
        val form = FormBody.Builder().add("username", phone).add("grant_type", "password").add("client_id", "app")
            .add("password", DeviceUtils.encryptByPublicKey(password.toByteArray(), publicKey())).build()
        val t = JSON.parseObject(http("/oauth/token", form))
        // The header value is the token type and access token joined by a space, e.g. "bearer
        // abc".
        auth = t.getString("token_type") + " " + t.getString("access_token")
        RealTimeApp.instance.mSPUtils!!.apply {
            putString("ACCESS_TOKEN", t.getString("access_token"))
            putString("TOKEN_TYPE", t.getString("token_type"))
            putString("REFRESH_TOKEN", t.getString("refresh_token"))
            putBoolean("user_login", true)
            putString("user_id", t.getString("userId"))
            putString("user_phone", phone)
        }
        // Added as a common header, so later OkGo requests from the app carry it too.
        OkGo.getInstance().addCommonHeaders(HttpHeaders().apply { put("Authorization", auth) })
    }

    /** App 加密密码与订单字段所用的公钥（数据文件里也有一份） */
    fun publicKey(): ByteArray =
        Base64.getDecoder().decode(JSON.parseObject(File("stubs/server/data/yiyang.json").readText()).getString("rsaPublicKey"))

    /** 测试自己对后端替代服务器的请求（带登录令牌；有 body 时 POST） */
    fun http(path: String, body: RequestBody? = null): String {
        val b = Request.Builder().url(System.getProperty("realtimebus.server") + path).header("Authorization", auth)
        if (body != null) b.post(body)
        // Runs synchronously on the calling thread and sends a GET when body is null.
        return OkHttpClient().newCall(b.build()).execute().body!!.string()
    }

    /** 推进主线程时钟并运行消息，直到 condition 成立（网络回调在后台线程到达后投递到主线程） */
    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each round runs 100 ms of main-looper time and then checks the condition; the real
            // 20 ms sleep gives background threads time to post back. The deadline is wall-clock
            // time, and check throws IllegalStateException once it passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** 等到 from 启动下一个页面（ARouter 经拦截器线程后在主线程启动），按其 Intent 建立并显示该页面 */
    fun <T : Activity> startNext(from: Activity, cls: Class<T>): ActivityController<T> {
        var intent: Intent? = null
        waitUntil(30000) { (shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity)?.also { intent = it } != null }
        // Fails if the started activity is not the expected class, instead of building the wrong
        // one.
        check(intent?.component?.className == cls.name) { "next activity is ${intent?.component?.className}, not ${cls.name}" }
        return Robolectric.buildActivity(cls, intent).setup()
    }
}
