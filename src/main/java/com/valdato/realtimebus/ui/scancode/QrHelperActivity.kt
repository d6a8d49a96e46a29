/*
 * Shows a fixed help screen for riding with a QR code. initView sets the title text and closes the
 * activity when the back icon is tapped.
 */
package com.valdato.realtimebus.ui.scancode

import android.os.Bundle

import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R
import kotlinx.android.synthetic.main.activity_qrhelper.*

class QrHelperActivity : BaseActivity<MainContract.View, MainContract.Presenter>(), MainContract.View {
    override var mPresenter: MainContract.Presenter = MainPresenter()
    override fun getContentLayoutId(): Int {
        return R.layout.activity_qrhelper
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        navigationbar_text_title.text = "二维码乘车-使用帮助"
        navigationbar_image_back.setOnClickListener {
            finish()
        }
    }

}
