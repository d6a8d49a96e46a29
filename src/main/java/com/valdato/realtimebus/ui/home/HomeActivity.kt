/*
 * Hosts the main screen: a navigation host switched by four bottom tabs, plus an EventBus
 * subscriber that reacts to push and sign-in events while the activity lives. Registration in
 * initView is paired with unregistration in onDestroy. The presenter's view callbacks are left
 * empty here.
 */
package com.valdato.realtimebus.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.RadioButton

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.BusStationBean
import com.valdato.realtimebus.entity.HomeNearLineBean
import com.valdato.realtimebus.entity.PushEventMessage
import com.valdato.realtimebus.entity.Weather
import com.valdato.realtimebus.util.NotifyUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/home/HomeActivity")
class HomeActivity : BaseActivity<HomeContract.View, HomeContract.Presenter>(), HomeContract.View {

    override var mPresenter: HomeContract.Presenter = HomePresenter()

    /**
     * Each bottom tab moves the nav host to its fragment. The destination ids must exist in the
     * graph of my_nav_host_fragment, or navigate throws.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 推送与登录失效的消息在主页存续期间都由这里接收，onDestroy 时注销
        EventBus.getDefault().register(this)
        // Looked up once and captured by all four listeners, so every tab pushes its destination
        // onto the same controller's back stack.
        val controller: NavController = Navigation.findNavController(this, R.id.my_nav_host_fragment)
        findViewById<RadioButton>(R.id.rbHome).setOnClickListener {
            controller.navigate(R.id.homeFragment)
        }
        findViewById<RadioButton>(R.id.rbLine).setOnClickListener {
            controller.navigate(R.id.busRouteFragment)
        }
        findViewById<RadioButton>(R.id.rbCard).setOnClickListener {
            controller.navigate(R.id.cardBagFragment)
        }
        findViewById<RadioButton>(R.id.rbMine).setOnClickListener{
            controller.navigate(R.id.mineFragment)
        }

    }

    /**
     * 66562：登录失效，打开登录页；到站提醒：交给 MessageBroadcastReceivers 弹框；其它标题：发通知栏提醒。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushEvent(message: PushEventMessage) {
        when {
            // Tested before the title checks, so this code takes precedence over any title the
            // event carries.
            message.code == 66562 -> ARouter.getInstance().build("/login/LoginActivity").navigation()
            // setPackage limits delivery to receivers in this app; the push text travels under the
            // PUSHGEITUI extra.
            message.title == "到站提醒" -> sendBroadcast(Intent("action.pushpop").setPackage(packageName).putExtra("PUSHGEITUI", message.data))
            else -> {
                val sp = SPUtils(this)
                // The uptime in milliseconds, cut to an int, serves as the notification id, so
                // pushes a moment apart get different ids and do not replace each other. ROW_SOUND
                // and ROW_SHOCK default to true when they were never saved.
                val notify = NotifyUtil(this, SystemClock.uptimeMillis().toInt(), sp.getBoolean("ROW_SOUND", true), sp.getBoolean("ROW_SHOCK", true))
                // Replaces the notifier held on the app object with this one, so only the most
                // recent notifier is kept there.
                RealTimeApp.getInstance().mNotifyUtil = notify
                notify.notifyPush(message.title, message.data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, EventBus would keep a reference to the destroyed activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    override fun getContentLayoutId(): Int = R.layout.homenew_activity

    override fun getStatusBar(): Int = 4

    /**
     * Up is handled by the same nav host, so it pops fragments first. It returns false at the
     * start destination.
     */
    override fun onSupportNavigateUp(): Boolean {
        return Navigation.findNavController(this, R.id.my_nav_host_fragment)
                .navigateUp()
    }


    /**
     * Left empty: results the presenter reports through these callbacks are not shown by this
     * activity.
     */
    override fun showNearStation(stationList: List<BusStationBean>?) {
    }

    override fun showNearSite(homeNearList: List<HomeNearLineBean>?) {
    }

    override fun showWeather(weather: Weather?) {
    }

    override fun showButtelin(result: String?) {
    }

    override fun showCollect(result: String?) {
    }
}
