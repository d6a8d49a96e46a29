/*
 * Static explanation screen for physical bus cards. initView only sets the title and a back button
 * that finishes the activity. Its presenter adds nothing, so the content comes from the
 * activity_buscardexplain layout.
 */
package com.valdato.realtimebus.ui.cardmanagement

import android.os.Bundle

import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.R
import kotlinx.android.synthetic.main.activity_buscardexplain.*

class BusCardExplainActivity : BaseActivity<BusCardExplainContract.View, BusCardExplainContract.Presenter>(), BusCardExplainContract.View {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_buscardexplain
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        navigationbar_text_title.text = "实体公交卡说明"
        navigationbar_image_back.setOnClickListener {
            finish()
        }
    }

    override var mPresenter: BusCardExplainContract.Presenter = BusCardExplainPresenter()

}
