/*
 * Shows a static instructions screen, opened from the recharge screen's right-hand button, with a
 * title and a back button that closes it.
 */
package com.valdato.realtimebus.ui.riding

import android.os.Bundle

import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R
import kotlinx.android.synthetic.main.activity_nfcidea.*

class NFCideaActivity:BaseActivity<MainContract.View, MainContract.Presenter>(), MainContract.View{
    // Typed on MainContract to satisfy BaseActivity's view and presenter generics; initView never
    // calls the presenter.
    override var  mPresenter: MainContract.Presenter=MainPresenter()

    override fun initView(savedInstanceState: Bundle?) {


        navigationbar_text_title.text="流程说明"

        navigationbar_image_back.setOnClickListener { finish() }
    }

    override fun getContentLayoutId(): Int {
       return R.layout.activity_nfcidea
    }

    override fun getStatusBar(): Int {
       return 0
    }

}
