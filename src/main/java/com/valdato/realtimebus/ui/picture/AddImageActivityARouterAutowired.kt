/*
 * Copies AddImageActivity's intent extras into its fields: "naviTitle" into title and "total" into
 * total. Each falls back to the field's current value, so the declared defaults survive when an
 * extra is missing.
 */
package com.valdato.realtimebus.ui.picture

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by the name "<target class>$$ARouter$$Autowired"
class `AddImageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AddImageActivity
        // The extras null check is needed because getString is called on the Bundle itself.
        substitute.title =
            if (null == substitute.intent.extras) substitute.title else substitute.intent.extras!!.getString(
                "naviTitle", substitute.title
            )
        substitute.total = substitute.intent.getIntExtra("total", substitute.total)
    }
}
