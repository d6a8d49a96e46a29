/*
 * Shows the user's passengers in a list and routes to add, edit and ride-code screens. initView
 * wires the toolbar, adapter and clicks, then asks the presenter for the list. The presenter
 * answers through passengerInformationByUser, which replaces the adapter's data. Add and edit are
 * started for result with request code 10001, and any return with result code 10002 reloads the
 * list, so changes made on those screens appear without reopening this one.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lihang.ShadowLayout
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl

@Route(path = "/user/PassengerManageActivity")
class PassengerManageActivity :
    BaseActivity<PassengerManageContract.View, PassengerManageContract.Presenter>(),
    PassengerManageContract.View {

    override var mPresenter: PassengerManageContract.Presenter = PassengerManagePresenter()

    /**
     * Created on first use in initView with an empty list; rows appear only once
     * passengerInformationByUser delivers data.
     */
    private val passengerManageAdapter by lazy {
        PassengerManageAdapter(mutableListOf())
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // 标题
        findViewById<TextView>(R.id.tv_title).text = "乘客管理"
        // 右侧按钮
        findViewById<TextView>(R.id.tv_rightbutton).gone()

        findViewById<RecyclerView>(R.id.rvAllPassenger).adapter = passengerManageAdapter

        // The add button passes passengerType 1, and editing a row below passes 2 plus the row's
        // model; both use request code 10001 so the reload in onActivityResult can follow.
        findViewById<ShadowLayout>(R.id.addPassenger).clickRepeatN {
            ARouter.getInstance().build("/user/AddPassengerActivity")
                .withInt("passengerType", 1)
                .navigation(this, 10001, LoginNavigationCallbackImpl())
        }

        passengerManageAdapter.setOnItemChildClickListener { _, view, position ->
            val item = passengerManageAdapter.getItem(position)
            when (view.id) {
                // Passes the whole current list and the tapped index, so the ride-code screen
                // receives every passenger rather than only the tapped one.
                R.id.passengerCode -> {
                    ARouter.getInstance().build("/user/RideCodeActivity")
                        .withObject("passengerList", passengerManageAdapter.data)
                        .withInt("selectedPosition", position)
                        .navigation(this, LoginNavigationCallbackImpl())
                }
                R.id.slItem -> {
                    ARouter.getInstance().build("/user/AddPassengerActivity")
                        .withInt("passengerType", 2)
                        .withObject("passengerModel", item)
                        .navigation(this, 10001, LoginNavigationCallbackImpl())
                }
                else -> {
                }
            }
        }

        mPresenter.listPassengerInformationByUser()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any screen returning 10002, for any request,
        // triggers a fresh fetch.
        if (resultCode == 10002) {
            mPresenter.listPassengerInformationByUser()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_passenger_manage
    }

    override fun getStatusBar(): Int {
        return 0
    }

    /**
     * setNewData replaces all rows; because the presenter sends an empty list on failure, a failed
     * load clears the list rather than keeping stale entries.
     */
    override fun passengerInformationByUser(passengerList: List<PassengerModel>?) {
        passengerManageAdapter.setNewData(passengerList)
    }


}
