package com.valdato.realtimebus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import java.time.Duration
import com.alibaba.android.arouter.launcher.ARouter
import com.windmill.sdk.PandaAdServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.BackendServer

/** 测试共用：本 JVM 中启动后端替代服务器和广告服务器，App 启动前设好 realtimebus.server */
object TestSupport {

    fun startServers() {
        val port = BackendServer.start(0)
        System.setProperty("realtimebus.server", "http://127.0.0.1:$port")
        PandaAdServer.start()
    }

    /**
     * ARouter 每个进程只初始化一次，Robolectric 却为每个测试新建 Application：
     * 测试开始时让 ARouter 以本测试的 Application 重新初始化。
     */
    fun resetRouter() {
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    /** 推进主线程时钟并运行消息，直到 condition 成立（网络回调在后台线程到达后投递到主线程） */
    fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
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
        check(intent?.component?.className == cls.name) { "next activity is ${intent?.component?.className}, not ${cls.name}" }
        return Robolectric.buildActivity(cls, intent).setup()
    }
}
