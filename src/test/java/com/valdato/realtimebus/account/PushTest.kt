/*
 * Robolectric tests for push payloads. Each test builds PushIntentService with the payload bytes
 * under GTIntentService.EXTRA_PAYLOAD and runs one start command. It then checks preference flags,
 * PushEventMessage posts on EventBus, the popup over the current screen, or the posted
 * notification. JSON payloads with the notice category are treated as bulletins, and plain text as
 * an arrival reminder. Tests that look at the screen first create HomeActivity, then re-register
 * MessageBroadcastReceivers so the receiver sees that activity.
 */
package com.valdato.realtimebus.account

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import com.igexin.sdk.GTIntentService
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.entity.PushEventMessage
import com.valdato.realtimebus.receiver.MessageBroadcastReceivers
import com.valdato.realtimebus.service.PushIntentService
import com.valdato.realtimebus.ui.bulletin.BuiletinActivity
import com.valdato.realtimebus.ui.home.HomeActivity
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    /**
     * Collects every PushEventMessage in the order it is posted. The copy-on-write list tolerates
     * adds from another thread while the test reads it.
     */
    class Events {
        val got = CopyOnWriteArrayList<PushEventMessage>()

        @Subscribe
        fun on(e: PushEventMessage) {
            got.add(e)
        }
    }

    /**
     * create() followed by startCommand(0, 1) runs the service's command handling for a single
     * payload.
     */
    private fun push(payload: String) = Robolectric.buildService(PushIntentService::class.java,
        Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload.toByteArray())).create().startCommand(0, 1)

    /** 设备每次广播都新建清单里的接收器（它取当时最上层的页面）；Robolectric 只在应用启动时建一个，这里照设备换新 */
    private fun freshReceiver() {
        val app = RealTimeApp.instance
        // Every registered receiver of this class is removed first, so only the new instance
        // answers each broadcast.
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<MessageBroadcastReceivers>().forEach { app.unregisterReceiver(it) }
        // One filter carries both actions this receiver handles.
        app.registerReceiver(MessageBroadcastReceivers(), IntentFilter("action.pushpop").apply { addAction("action.notifys") })
    }

    @Test
    fun bulletinSetsItsFlagsAndOtherTextIsAnArrivalReminder() {
        // The subscriber is registered only for this test; finally unregisters it, even on
        // failure, so later posts don't land in this list.
        val events = Events().also { EventBus.getDefault().register(it) }
        try {
            push("""{"category":"notice","smallType":"notice_2","message":"五一假期公交加密发车"}""")
            push("您关注的1路公交即将到达市政府站")
            val sp = RealTimeApp.instance.mSPUtils!!
            // notice_2 sets the main and activity bulletin flags but leaves the system flag unset.
            assertTrue(sp.getBoolean("MAIN_BULLETIN") && sp.getBoolean("ACTIVITY_BULLETIN"))
            assertFalse(sp.getBoolean("SYS_BULLETIN"))
            // Titles are listed in arrival order: the bulletin event first, then the reminder.
            assertEquals(listOf("活动推荐", "到站提醒"), events.got.map { it.title })
            assertEquals("五一假期公交加密发车", events.got[0].data)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun arrivalReminderPopsUpOverTheCurrentScreen() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        freshReceiver()
        push("您关注的1路公交即将到达市政府站")
        // Waits until the app holds its popup in mPop, then checks that the latest popup shows the
        // payload text.
        TestSupport.waitUntil { RealTimeApp.instance.mPop != null }
        val popup = shadowOf(RealTimeApp.instance).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("您关注的1路公交即将到达市政府站", (popup.contentView as TextView).text)
    }

    @Test
    fun systemBulletinNotificationOpensTheBulletins() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        freshReceiver()
        push("""{"category":"notice","smallType":"notice_1","message":"元旦起1路首班提前到6:00"}""")
        val nm = home.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(nm).allNotifications.single()
        assertEquals("系统公告", notification.extras.getString(Notification.EXTRA_TITLE))
        // Sending the content intent starts the bulletin screen, which must carry type 1 for a
        // notice_1 payload.
        notification.contentIntent.send()
        val bulletins = TestSupport.startNext(home, BuiletinActivity::class.java).get()
        assertEquals(1, bulletins.intent.getIntExtra("type", 0))
    }
}
