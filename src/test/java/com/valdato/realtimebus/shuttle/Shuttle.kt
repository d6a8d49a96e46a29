package com.valdato.realtimebus.shuttle

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lzy.okgo.OkGo
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.TestSupport
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.io.File
import java.util.Base64

/** 定制巴士测试共用：登录、直连后端、等下一个页面、按文字找视图 */
object Shuttle {
    private val http = OkHttpClient()
    private var token = ""
    val base: String get() = System.getProperty("realtimebus.server")!!

    /** 后端回到数据文件的状态，种子用户以密码登录：存 LoginActivity 存的项，OkGo 带上令牌 */
    fun login() {
        TestSupport.resetRouter()
        BackendServer.reset()
        val key = JSON.parseObject(File("stubs/server/data/yiyang.json").readText()).getString("rsaPublicKey")
        val pwd = DeviceUtils.encryptByPublicKey("test1234".toByteArray(), Base64.getDecoder().decode(key))
        val form = FormBody.Builder().add("client_id", "app").add("grant_type", "password")
            .add("username", "13800000000").add("password", pwd).build()
        val t = JSON.parseObject(call(Request.Builder().url("$base/oauth/token").post(form)))
        token = t.getString("access_token")
        SPUtils(RuntimeEnvironment.getApplication()).apply {
            putBoolean("user_login", true)
            putString("ACCESS_TOKEN", token)
            putString("TOKEN_TYPE", "bearer")
            putString("user_id", t.getString("userId"))
            putString("user_phone", "13800000000")
        }
        OkGo.getInstance().commonHeaders.put("Authorization", "bearer $token")
    }

    fun call(b: Request.Builder): String = http.newCall(b.header("Authorization", "bearer $token").build()).execute().body!!.string()

    fun get(path: String) = call(Request.Builder().url(base + path))

    /** 等下一个被启动的页面并按其 Intent 建立，返回 Intent 与页面 */
    fun <T : Activity> next(cls: Class<T>): Pair<Intent, T> {
        var intent: Intent? = null
        TestSupport.waitUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { intent = it } != null }
        check(intent!!.component?.className == cls.name) { "next activity is ${intent!!.component?.className}" }
        return intent!! to Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** 把 child 的结果交回启动它的 parent */
    fun returnResult(parent: Activity, started: Intent, child: Activity) =
        shadowOf(parent).receiveResult(started, shadowOf(child).resultCode, shadowOf(child).resultIntent)

    fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }

    /** 显示文字 text 的视图 */
    fun View.byText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).byText(text) }.firstOrNull()
        else -> null
    }

    /** 显示 text 的那一行（RecyclerView 的直接子视图） */
    fun View.rowOf(text: String): View {
        var v: View = byText(text)!!
        while ((v.parent as View).javaClass.simpleName != "RecyclerView") v = v.parent as View
        return v
    }

    fun waitText(root: () -> View, text: String) = TestSupport.waitUntil { root().texts().any { it.contains(text) } }

    fun waitToast(text: String) = TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == text }
}
