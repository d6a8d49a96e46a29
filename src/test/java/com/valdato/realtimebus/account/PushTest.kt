package com.valdato.realtimebus.account

import android.content.Intent
import com.igexin.sdk.GTIntentService
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.account.AccountTest.Events
import com.valdato.realtimebus.service.PushIntentService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private fun push(payload: String) = Robolectric.buildService(PushIntentService::class.java,
        Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload.toByteArray())).create().startCommand(0, 1)

    @Test
    fun bulletinSetsItsFlagsAndOtherTextIsAnArrivalReminder() {
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            push("""{"category":"notice","smallType":"notice_2","message":"五一假期公交加密发车"}""")
            push("您关注的1路公交即将到达市政府站")
            val sp = RealTimeApp.instance.mSPUtils!!
            assertTrue(sp.getBoolean("MAIN_BULLETIN") && sp.getBoolean("ACTIVITY_BULLETIN"))
            assertFalse(sp.getBoolean("SYS_BULLETIN"))
            assertEquals(listOf("活动推荐", "到站提醒"), events.got.map { it.title })
            assertEquals("五一假期公交加密发车", events.got[0].data)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
