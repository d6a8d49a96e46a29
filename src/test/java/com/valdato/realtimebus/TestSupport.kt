package com.valdato.realtimebus

import android.app.Activity
import android.os.Looper
import java.time.Duration
import com.windmill.sdk.PandaAdServer
import org.robolectric.Robolectric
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

    /** 当前应用启动的下一个 Activity 的 Intent 启动它 */
    fun <T : Activity> startNext(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity
        check(intent?.component?.className == cls.name) { "next activity is ${intent?.component?.className}, not ${cls.name}" }
        return Robolectric.buildActivity(cls, intent).setup()
    }
}
