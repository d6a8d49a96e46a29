/*
 * Runs in Robolectric's hook before each test's application is set up and resets static library
 * state through reflection.
 */
package com.valdato.realtimebus

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * ARouter 每个进程只初始化一次，Robolectric 却为每个测试新建 Application：
 * 每个测试建应用之前清掉 ARouter 的初始化（和默认 EventBus），让本测试的 RealTimeApp 自己重新初始化它。
 */
class FreshRouter : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // The context class loader is the one the test's classes come from, so the fields changed
        // here are the ones the app will read.
        val loader = Thread.currentThread().contextClassLoader
        for (name in listOf("com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter")) {
            Class.forName(name, true, loader).getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        // Clears the router's cached route tables as well as its init flags.
        Class.forName("com.alibaba.android.arouter.core.Warehouse", true, loader).getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
        // 新进程的 EventBus 也是新的：上个测试未销毁页面的订阅不带进本测试
        Class.forName("org.greenrobot.eventbus.EventBus", true, loader).getDeclaredField("defaultInstance")
            .apply { isAccessible = true }.set(null, null)
    }
}
