/*
 * Shows the confirmation screen after a bus card recharge, using the card number and amount passed
 * in the launching Intent. It also links to the card-loading screen, or to login when no user is
 * stored, and to the list of recharge spots.
 */
package com.valdato.realtimebus.ui.riding

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.ui.creditload.CreditForLoadActivity
import com.valdato.realtimebus.ui.nearsite.RechargingSpotActivity
import com.valdato.realtimebus.ui.userinfo.login.LoginActivity

class ChargeMoneySuccessActivity : BaseActivity<EbusRechargeContract.View, EbusRechargeContract.Presenter>(), EbusRechargeContract.View {

    override var mPresenter: EbusRechargeContract.Presenter = EbusRechargePresenter()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_chargemoneysuccess
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun showRepository(orderString: String?) {
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).apply {
            this.text = "充值"
        }
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }

        var carNo = getIntent().getStringExtra("busCarNo")
        var rechargeAmount = getIntent().getStringExtra("rechargeAmount")
        // The card text is set only when both extras are non-empty; otherwise the layout's default
        // text stays.
        if (!StringUtils.isEmpty(rechargeAmount) && !StringUtils.isEmpty(carNo)){
            // Only the last four characters of the card number are shown. For example, "12345678"
            // is displayed as "5678".
            findViewById<TextView>(R.id.tv_carno).setText("为尾号"+carNo?.substring(carNo.length - 4 , carNo.length)+"的公交卡充值"+rechargeAmount+ "元")
        }
        findViewById<TextView>(R.id.tv_NFC).setOnClickListener {
            // The presence of a stored "user_id" in the app's shared preferences is the login
            // check. Without it, the tap goes to login instead of card loading.
            if (!StringUtils.isEmpty(RealTimeApp.instance.mSPUtils?.getString("user_id"))){
                startActivity(Intent(this, CreditForLoadActivity::class.java))
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.tv_query).setOnClickListener {
            startActivity(Intent(this, RechargingSpotActivity::class.java))
        }
    }
}
