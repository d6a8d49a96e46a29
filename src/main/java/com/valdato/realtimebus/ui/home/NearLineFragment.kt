/*
 * Fragment for nearby lines, built on BaseBasicsFragment, whose data and view setup hooks have
 * empty bodies.
 */
package com.valdato.realtimebus.ui.home

import android.os.Bundle
import android.view.View
import com.valdato.commonlib.base.BaseBasicsFragment

/**
 * 附近线路
 */
class NearLineFragment : BaseBasicsFragment() {

    override fun getContentLayoutId(): Int {
        TODO("Not yet implemented")
    }

    override fun initData() {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }
}
