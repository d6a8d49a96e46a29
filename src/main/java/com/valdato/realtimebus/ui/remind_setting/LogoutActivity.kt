/*
 * Shows a confirmation screen with three exits. The back arrow and the cancel button just close
 * it. The proceed button opens the verification screen by its ARouter path and then closes this
 * one. The title text is set in code rather than in the layout.
 */
package com.valdato.realtimebus.ui.remind_setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.valdato.commonlib.utils.AppManager
import com.valdato.realtimebus.R

@Route(path = "/user/LogoutActivity")
class LogoutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        ARouter.getInstance().inject(this)
        AppManager.getAppManager().addActivity(this)

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .navigationBarColor(R.color.statusbar_color)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .fullScreen(false)
                .init()

        findViewById<TextView>(R.id.navigationbar_text_title).text = "账号注销"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvLogoutTo).setOnClickListener {
            ARouter.getInstance().build("/user/LogoutVerifyActivity")
                   .navigation()
            // Finishing right after navigation means pressing back on the verification screen
            // skips this confirmation.
            finish()
        }
        
        findViewById<TextView>(R.id.tvLogoutCancel).setOnClickListener { finish() }

    }

}
