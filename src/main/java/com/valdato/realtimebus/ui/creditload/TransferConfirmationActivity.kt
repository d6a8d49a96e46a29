/*
 * Shows the result page for a load to the card from intent extras. The boolean "type" picks the
 * success or failure image and text. On success the "money" extra is appended to the balance text.
 */
package com.valdato.realtimebus.ui.creditload

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R

class TransferConfirmationActivity: BaseActivity<MainContract.View,MainContract.Presenter>(),MainContract.View {


    override var mPresenter: MainContract.Presenter = MainPresenter()

    override fun getContentLayoutId(): Int = R.layout.activity_transferconfirmation

    override fun getStatusBar(): Int  = 0

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).text = "圈存"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener { finish() }
        // A missing "type" extra defaults to false, so the failure image and text are shown.
        if(intent.getBooleanExtra("type",false)){
            findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.quansuccess)
            // The money extra is appended as given; if it is absent, Kotlin string concatenation
            // adds the text "null".
            findViewById<TextView>(R.id.tvContent).text = "圈存成功，卡内余额" + intent.getStringExtra("money")
        }else {
            findViewById<ImageView>(R.id.ivImage).setImageResource(R.mipmap.quanfail)
            findViewById<TextView>(R.id.tvContent).text = "圈存失败"
        }
    }
}
