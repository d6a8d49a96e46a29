/*
 * Helpers for account tests. Screens with a running code countdown are registered through counting
 * and destroyed by closeScreens after each test. dragPuzzle solves the slider captcha by touching
 * the bar at the gap position the backend reports, and logIn goes through the real login screen.
 */
package com.valdato.realtimebus.account

import android.app.Activity
import android.app.Dialog
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.ui.userinfo.login.LoginActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.BackendServer

/** 账户测试共用：填表、拖滑块、登录 */
object AccountSupport {

    private val countingDown = mutableListOf<ActivityController<*>>()

    /** 有验证码倒计时的页面，测试结束时由 closeScreens 关闭（倒计时随之停止） */
    fun <T : Activity> ActivityController<T>.counting(): T = also { countingDown += it }.get()

    fun closeScreens() {
        // The lifecycle steps run in the order pause, stop, destroy; clearing the list keeps one
        // test's screens out of the next.
        countingDown.forEach { it.pause().stop().destroy() }
        countingDown.clear()
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** 点“获取验证码”后出现的滑块验证：把滑块拖到 gap + miss 处松手 */
    fun dragPuzzle(miss: Int = 0): Dialog {
        val dialog = ShadowDialog.getLatestDialog()
        val bar = dialog.findViewById<SeekBar>(R.id.sbPuzzle)
        // A zero width means the bar is not laid out yet, and the x computed below would be wrong.
        TestSupport.waitUntil { bar.isEnabled && bar.width > 0 }
        val target = BackendServer.captchaGap() + miss
        // Maps a captcha value to a pixel: padding of 20 on each side, width 540, max 100 and
        // target 40 give 20 + 500 * 0.4 = 220.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * target / bar.max.toFloat()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            // Down, move and up all land at the same point, which drops the thumb there in one
            // gesture.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.height / 2f, 0))
        return dialog
    }

    /** 经登录页登录，返回已关闭的登录页 */
    fun logIn(phone: String = "13800000000", pwd: String = "test1234"): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.edit_phone, phone)
        login.type(R.id.edit_password, pwd)
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.click(R.id.tv_login)
        TestSupport.waitUntil { login.isFinishing }
        return login
    }
}
