/*
 * Shows the outcome passed in through the result and resultMsg extras. onCreate injects them,
 * chooses the success or failure text and icon from result, and shows resultMsg below as detail.
 * The bottom button uses the same flag: on success it closes the activities tracked by AppManager
 * and starts HomeActivity in a new task; on failure it only closes this screen.
 */
package com.valdato.realtimebus.ui.remind_setting

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.utils.AppManager
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.ui.home.HomeActivity
import kotlin.jvm.JvmField

@Route(path = "/user/LogoutResultActivity")
class LogoutResultActivity : AppCompatActivity() {
    /**
     * Stays false when the caller omits the extra, so a missing result shows the failure text and
     * icon.
     */
    @JvmField @Autowired(name = "result")
    var result: Boolean = false
    /**
     * Stays null when no message is passed; it goes through String.emptyValue before it is
     * displayed.
     */
    @JvmField @Autowired(name = "resultMsg")
    var resultMsg: String? = null
    private var mSputils: SPUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_result)

        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener { finish() }
        ImmersionBar.with(this)
                    .statusBarColor(R.color.white)
                    .fitsSystemWindows(true)
                    .navigationBarColor(R.color.statusbar_color)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true)
                    .fullScreen(false)
                    .init()

        // This must run before the result branch below, or the fields would still hold their
        // defaults of false and null.
        ARouter.getInstance().inject(this)
        AppManager.getAppManager().addActivity(this)
        mSputils = SPUtils(applicationContext)

        findViewById<TextView>(R.id.navigationbar_text_title).text = "账号注销"
        if (result) {
            findViewById<TextView>(R.id.tvResult).text = "注销成功"
            findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.icon_logou_success)
        } else {
            findViewById<TextView>(R.id.tvResult).text = "账号注销失败！"
            findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.icon_logout_fail)
        }
        findViewById<TextView>(R.id.tvResultMsg).text = String.emptyValue(resultMsg)
        // The button reads the same injected result flag as the display branch, so its action
        // always matches what the screen shows.
        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            if (result) {
                // This runs before HomeActivity starts, so home becomes the only visible screen
                // after a successful result.
                AppManager.getAppManager().finishAllActivity()
                val intent = Intent(this, HomeActivity::class.java)
                // With the earlier activities finished, FLAG_ACTIVITY_NEW_TASK lets HomeActivity
                // be started as a task root from this context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                startActivity(intent)
                finish()
            } else {
                finish()
            }
        }
    }
}
