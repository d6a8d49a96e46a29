/*
 * Copies the launching intent's "x" and "y" int extras into ScanCodeActivity's mX and mY, keeping
 * their current values when an extra is absent; it must run before the reveal animation reads
 * them.
 */
package com.valdato.realtimebus.ui.scancode

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ScanCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService= ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: ScanCodeActivity = target as ScanCodeActivity
        substitute.mX = substitute.intent.getIntExtra("x", substitute.mX)
        substitute.mY = substitute.intent.getIntExtra("y", substitute.mY)
    }
}
