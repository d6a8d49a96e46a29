package com.valdato.realtimebus.ui.about

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DateUtils
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R

class AboutActivity : BaseActivity<AboutContract.View, AboutContract.Presenter>(), AboutContract.View {

    override var mPresenter:AboutContract.Presenter= AboutPresenter()
    override fun getContentLayoutId(): Int = R.layout.activity_about

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.navigationbar_image_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.navigationbar_text_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_bottom).text = "Copyright © 2018-" + DateUtils.getSysDate(DateUtils.YEAR_DATE_FORMAT) + " 星河示例出行集团"
        findViewById<TextView>(R.id.tv_version).text = "版本:v" + DeviceUtils.getVersionName(applicationContext)

        try {
            val packageManager = applicationContext.packageManager
            // The label comes from this app's own ApplicationInfo, looked up by packageName with
            // no extra flags.
            val packageInfo = packageManager.getApplicationInfo(packageName, 0) as ApplicationInfo
            val applicationName = packageManager.getApplicationLabel(packageInfo) as String
            findViewById<TextView>(R.id.tv_appname).text = applicationName
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package lookup fails, the name view is left blank and the rest of the screen
            // still shows.
            findViewById<TextView>(R.id.tv_appname).text = ""
        }
    }

    override fun getStatusBar(): Int = 0

}
