/*
 * Shows the settings screen: a back button, logout controls that appear only when the stored
 * user_login flag is true, a link to the permission screen, and two switches for notification
 * sound and vibration. Preferences live in the SPUtils instance created in initView, which the
 * other members read, so initView must run first. Logging out clears stored account data, unbinds
 * the push alias, runs the Alipay inside logout on a worker thread, and restarts the app at
 * HomeActivity. A success result comes back through mHandler, which clears the Alipay keys on the
 * main thread.
 */
package com.valdato.realtimebus.ui.remind_setting

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.android.phone.inside.api.model.account.AccountLogoutModel
import com.alipay.android.phone.inside.api.result.account.AccountLogoutCode
import com.alipay.android.phone.inside.service.InsideOperationService
import com.igexin.sdk.PushManager
import com.lzy.okgo.OkGo
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.AppManager
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.service.UserInfoManager
import com.valdato.realtimebus.ui.home.HomeActivity
import com.valdato.realtimebus.ui.permission.PermissionActivity
import com.valdato.realtimebus.util.NotificationUtil
import com.valdato.realtimebus.util.NotifyUtil
import kotlinx.android.synthetic.main.activity_remindersetting.*

class RemindSettingActivity : BaseActivity<RemindSettingContract.View, RemindSettingContract.Presenter>(), RemindSettingContract.View {
    override fun getContentLayoutId() = R.layout.activity_remindersetting

    override var mPresenter: RemindSettingContract.Presenter = RemindSettingPresenter()

    // Null until initView creates it. setCheckState and the switch listeners use !! on it, so they
    // depend on initView having run.
    var mSputils: SPUtils? = null
    // Fixed once per activity instance from the uptime clock. It is passed to every NotifyUtil
    // this screen creates.
    private val requestCode: Int = SystemClock.uptimeMillis().toInt()
    // Set by the first switch toggle that finds notification permission open. While it is
    // non-null, later toggles only save their flag and cancel notifications.
    private var notify: NotifyUtil? = null


    override fun getStatusBar() = 0

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        mSputils = SPUtils(applicationContext)
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "设置"
        tv_rightbutton.visibility = View.GONE

        // Both logout entries are shown or hidden together. This is decided once here and is not
        // rechecked later on this screen.
        if (mSputils?.getBoolean("user_login") == true) {
            llUserLogout.visibility = View.VISIBLE
            tv_logout.visibility = View.VISIBLE
        } else {
            llUserLogout.visibility = View.GONE
            tv_logout.visibility = View.GONE
        }

        tv_logout.setOnClickListener {

            // Unbinding reads user_id before the lines below remove it. Moving it after them would
            // pass the empty default instead.
            PushManager.getInstance().unBindAlias(applicationContext, mSputils?.getString("user_id", ""), true)
            UserInfoManager.getInstance(applicationContext).setUserBean(null)
            mSputils?.putString("user_id", "")
            mSputils?.remove("user_id")

            mSputils?.putString("user_name", "")
            mSputils?.remove("user_name")

            mSputils?.putString("ACCESS_TOKEN", "")
            mSputils?.remove("ACCESS_TOKEN")

            mSputils?.putString("REFRESH_TOKEN", "")
            mSputils?.remove("REFRESH_TOKEN")

            mSputils?.putString("TOKEN_TYPE", "")
            mSputils?.remove("TOKEN_TYPE")

            // Writing false here makes the next visit to this screen hide both logout entries.
            mSputils?.putBoolean("user_login", false)
            RealTimeApp.getInstance().mSPUtils?.remove("user_id")

            // The Alipay logout runs off the main thread. It reads alipay_userid and auth_token,
            // which are cleared only after a reported success, so the thread still sees them even
            // though activities are finished right after it starts.
            val mThread = object : Thread() {
                override fun run() {
                    val alipayUserId = mSputils?.getString("alipay_userid")
                    val authToken = mSputils?.getString("auth_token")
                    logoutInside(alipayUserId, authToken)
                }
            }
            mThread.start()

            // Drops every common header, so later OkGo requests go out without them.
            OkGo.getInstance()?.commonHeaders?.clear()

            // 清理所有activity
            AppManager.getAppManager().finishAllActivity()

            val intent = Intent(this, HomeActivity::class.java)
            // NEW_TASK lets HomeActivity start as the root of a task even though every activity
            // was just finished above.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            startActivity(intent)

            finish()
        }

        // Navigates by ARouter path to the logout screen, then closes this one.
        llUserLogout.setOnClickListener {

            ARouter.getInstance().build("/user/LogoutActivity").navigation()

            finish()

        }

        llPermission.setOnClickListener {

            startActivity(Intent(this, PermissionActivity::class.java))

        }

        // Switch states are restored before the listeners are attached, so restoring them does not
        // fire the listeners, rewrite preferences or cancel notifications.
        setCheckState()

        // Each toggle saves ROW_SOUND and cancels every notification held by the app-wide
        // NotifyUtil. If notification permission is open and no NotifyUtil exists yet, it builds
        // one from the stored sound and vibration flags (both default true) and publishes it on
        // RealTimeApp.
        slide_voice.setOnCheckedChangeListener { button, isChecked ->
            mSputils?.putBoolean("ROW_SOUND", isChecked)
            RealTimeApp.getInstance().mNotifyUtil?.nm?.cancelAll()
            if (NotificationUtil.isPermissionOpen(applicationContext)) {
                if (notify == null) {
                    notify = NotifyUtil(this, requestCode, mSputils!!.getBoolean("ROW_SOUND", true), mSputils!!.getBoolean("ROW_SHOCK", true))
                    RealTimeApp.getInstance().mNotifyUtil = notify
                }

            }
        }
        // Same steps as the sound switch, but for the ROW_SHOCK flag.
        slide_shock.setOnCheckedChangeListener { button, isChecked ->
            mSputils?.putBoolean("ROW_SHOCK", isChecked)
            RealTimeApp.getInstance().mNotifyUtil?.nm?.cancelAll()
            if (NotificationUtil.isPermissionOpen(applicationContext)) {
                if (notify == null) {
                    notify = NotifyUtil(this, requestCode, mSputils!!.getBoolean("ROW_SOUND", true), mSputils!!.getBoolean("ROW_SHOCK", true))
                    RealTimeApp.getInstance().mNotifyUtil = notify
                }
            }
        }
    }

    private fun isNotificationEnabled(context: Context): Boolean {
        val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val appInfo = context.applicationInfo
        val pkg = context.applicationContext.packageName
        val uid = appInfo.uid
        var appOpsClass: Class<*>? = null
        try {
            appOpsClass = Class.forName(AppOpsManager::class.java.name)
            val checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
            val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
            val value = opPostNotificationValue.get(Int::class.java) as Int
            return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    // Builds an AccountLogoutModel and runs it through InsideOperationService; if either stored
    // value is empty, the user id and token are left unset. Only a result whose code value equals
    // SUCCESS posts message 1 to mHandler. A null result, any other code or an exception (printed)
    // leaves the Alipay keys in place. It is called from the worker thread started at logout.
    fun logoutInside(alipayUserId: String?, authToken: String?) {
        val model = AccountLogoutModel()
        model.setAppKey("")
        if (StringUtils.isEmpty(alipayUserId) || StringUtils.isEmpty(authToken)) {
            model.setOpenAuthLogin(false)
        } else {
            model.setOpenAuthLogin(false)
            model.setAlipayUserId(alipayUserId)
            model.setAuthToken(authToken)
        }
        model.setPrisonBreak(false)
        model.setThirdPartyApp(true)
        model.setTrojan(false)
        try {
            val result = InsideOperationService.getInstance().startAction(this, model)
            if (result != null && AccountLogoutCode.SUCCESS.value == (result.code as AccountLogoutCode).value) {
                mHandler.sendEmptyMessage(1)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Created while the activity is constructed, so with no Looper argument it binds to the main
    // thread's looper. logoutInside posts here from its worker thread so the toast and preference
    // changes run on the main thread.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                showMessage("退出成功")
                mSputils?.putString("alipay_userid", "")
                mSputils?.putString("auth_token", "")
                mSputils?.putString("auth_code", "")
                mSputils?.remove("alipay_userid")
                mSputils?.remove("auth_token")
                mSputils?.remove("auth_code")
            }

        }
    }

    /**
     * sp设置checkbox状态
     */
    private fun setCheckState() {
        // Both default to true when nothing is stored, matching the defaults used when a
        // NotifyUtil is built.
        slide_voice.setChecked(mSputils!!.getBoolean("ROW_SOUND", true))
        slide_shock.setChecked(mSputils!!.getBoolean("ROW_SHOCK", true))
    }

    private fun showToastDialog() {
        val dialog = Dialog(this, R.style.buscarddialog)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.layout_deletebuscard, null)
        dialog.setContentView(dialogView)
        (dialogView.findViewById<View>(R.id.cancel) as ImageView).setOnClickListener { dialog.dismiss() }
        (dialogView.findViewById<View>(R.id.submit) as ImageView).setOnClickListener {
            dialog.dismiss()
            NotificationUtil.openPermissionSetting(applicationContext)
        }
        dialog.show()

        val window = dialog.window!!

        val params = window.attributes
        params.width = (DeviceUtils.deviceWidth(this) * 0.75).toInt()
        params.height = WindowManager.LayoutParams.WRAP_CONTENT

        window.attributes = params
    }

}
