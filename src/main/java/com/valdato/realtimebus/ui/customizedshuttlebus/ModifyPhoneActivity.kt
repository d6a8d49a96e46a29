/*
 * Sets up a screen on activity_modify_phone with a back icon that finishes the activity, a fixed
 * title and a hidden right button. Nothing else on the screen is wired here. Its presenter,
 * created with the activity, takes all its behavior from BasePresenterImpl.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R

class ModifyPhoneActivity : BaseActivity<ModifyPhoneContract.View, ModifyPhoneContract.Presenter>(),
        ModifyPhoneContract.View {
    override var mPresenter: ModifyPhoneContract.Presenter = ModifyPhonePresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_modify_phone
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "更换手机号"
        findViewById<TextView>(R.id.tv_rightbutton).gone()
    }
}
