/*
 * Copies the "path" and "from" extras of the launching intent into a LoginActivity's fields when
 * ARouter injects that activity.
 */
package com.valdato.realtimebus.ui.userinfo.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private lateinit var serializationService: SerializationService

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoginActivity
        // Each field keeps its current value when the intent has no extras or holds no String
        // under the key, because getString falls back to the value passed as its default.
        substitute.path = if(substitute.intent.extras == null) substitute.path else substitute.intent.extras!!.getString("path", substitute.path)
        substitute.mFrom = if(substitute.intent.extras == null) substitute.mFrom else substitute.intent.extras!!.getString("from", substitute.mFrom)
    }
}
