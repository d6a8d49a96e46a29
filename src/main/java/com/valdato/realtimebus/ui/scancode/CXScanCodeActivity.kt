/*
 * Shows the card management screen: the card number, a notice, and one button whose label,
 * visibility and target depend on the card's status code. initView registers with EventBus, sets
 * the window flags and calls initCXView. initCXView attaches the click handlers and asks the
 * presenter for the status. The presenter answers through cardStatusListener, which stores the
 * fields the handlers later read. An EventBus message with id "0x1098" repeats the query, so
 * another screen can make this one refresh.
 */
package com.valdato.realtimebus.ui.scancode

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.autotextview.SelectableTextView
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.CardTypeBean
import com.valdato.realtimebus.entity.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CXScanCodeActivity : BaseActivity<CXScanCodeContract.View, CXScanCodeContract.Presenter>(), CXScanCodeContract.View {

    override var mPresenter: CXScanCodeContract.Presenter = CXScanCodePresenter()
    /**
     * Read by the button handler; it stays 0 until the first non-null status arrives, so a tap
     * before that shows the no-card message.
     */
    private var cardStatusCode: Int = 0
    private var cardAccountNum: String? = null
    private var cardBalance: Float = 0.0f
    private var cardRemark: String? = ""

    private var mSPUtils: SPUtils? = null

    private fun initCXView() {
        findViewById<TextView>(R.id.navigationbar_text_title).text = "畅行卡管理"
        findViewById<ImageView>(R.id.navigationbar_image_back)
                .setImageResource(R.mipmap.icon_nav_back)
        // 返回
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        // 申请退钱
        findViewById<TextView>(R.id.tv_applymoney).setOnClickListener {
            // Code 0 shows a message, 1 opens the refund form, and 2, 3 and 4 open the progress
            // screen with the code and remark. Any other code does nothing.
            when (cardStatusCode) {
                0 -> showMessage("您暂时没有畅行卡哦")
                1 -> {
                    startActivity(Intent(this, ApplyMoneyActivity::class.java))
                }
                2, 3, 4 -> {
                    val applyIntent = Intent(this, ApplyDetailActivity::class.java)
                    applyIntent.putExtra("STATUS", cardStatusCode)
                    applyIntent.putExtra("REMARK", cardRemark)
                    startActivity(applyIntent)
                }
            }
        }
        // 查看明细
        findViewById<LinearLayout>(R.id.ll_bgs).setOnClickListener {
            // Uses the number as displayed, already run through StringUtils.formatCard, so the
            // detail screen gets the formatted text. Nothing opens while the field is empty.
            val cardNums = findViewById<TextView>(R.id.text_accountnums).text.toString()
            if (!StringUtils.isEmpty(cardNums)) {
                // 查看明细
                val bigCardIntent = Intent(this, CardDetailActivity::class.java)
                bigCardIntent.putExtra("TYPE", 0)
                bigCardIntent.putExtra("CARDNUM", cardNums)
                bigCardIntent.putExtra("BANLANCE", cardBalance)
                startActivity(bigCardIntent)
            }
        }

        mPresenter.queryCardStatus()
    }

    /**
     * Stores the reply's fields, then sets the number, button and notice. With an empty accountNum
     * only the number field is set, and the button and notice keep their previous state. A null
     * reply hides the button and shows the short notice without touching the stored fields.
     */
    @SuppressLint("SetTextI18n")
    override fun cardStatusListener(cardType: CardTypeBean?) {
        if (cardType != null) {
            cardStatusCode = cardType.statusCode
            cardAccountNum = cardType.accountNum
            cardBalance = cardType.balance
            cardRemark = cardType.remark

            if (StringUtils.isEmpty(cardType.accountNum)) {
                findViewById<TextView>(R.id.text_accountnums).text = StringUtils.formatCard(cardType.accountNum)
            } else {
                findViewById<TextView>(R.id.text_accountnums).text = StringUtils.formatCard(cardType.accountNum)
                when (cardType.statusCode) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_applymoney).text = "申请退款"
                        // A balance of 0.0 or less leaves nothing to refund, so the button is
                        // hidden and the shorter notice is shown. For example, 12.5 keeps the
                        // button visible with the longer refund notice.
                        if (cardBalance <= 0.0f) {
                            findViewById<TextView>(R.id.tv_applymoney).visibility = View.INVISIBLE
                            findViewById<SelectableTextView>(R.id.tv_info).text = "    益阳行APP“畅行卡”已全面升级为“支付宝卡”，为用户提供“先乘车、后付款的流畅支付服务体验，“畅行卡”于2019年7月8日停止扫码乘车服务。\n    谢谢您的理解与支持！"
                        } else {
                            findViewById<TextView>(R.id.tv_applymoney).visibility = View.VISIBLE
                            findViewById<SelectableTextView>(R.id.tv_info).text = "\t\t益阳行APP“畅行卡”已全面升级为“支付宝卡”，为用户提供“先乘车、后付款“的流畅支付服务体验,“畅行卡”于2019年7月8日停止扫码乘车服务\n" +
                                    "\t\t“畅行卡”账户内的余额，可点击下方“申请退款”按钮发起退款申请，申请成功后，我们将在10个工作日内处理。\n" +
                                    "\t\t谢谢您的理解与支持！"
                        }
                    }
                    5 -> {
                        findViewById<TextView>(R.id.tv_applymoney).visibility = View.INVISIBLE
                        findViewById<SelectableTextView>(R.id.tv_info).text = "    益阳行APP“畅行卡”已全面升级为“支付宝卡”，为用户提供“先乘车、后付款的流畅支付服务体验，“畅行卡”于2019年7月8日停止扫码乘车服务。\n    谢谢您的理解与支持！"
                    }
                    else -> {
                        // Covers 0, 2, 3, 4 and any unknown code. Only the label changes here; the
                        // click handler still decides by cardStatusCode.
                        findViewById<TextView>(R.id.tv_applymoney).text = "查看进度"
                        findViewById<TextView>(R.id.tv_applymoney).visibility = View.VISIBLE
                        findViewById<SelectableTextView>(R.id.tv_info).text = "\t\t益阳行APP“畅行卡”已全面升级为“支付宝卡”，为用户提供“先乘车、后付款“的流畅支付服务体验,“畅行卡”于2019年7月8日停止扫码乘车服务\n" +
                                "\t\t“畅行卡”账户内的余额，可点击下方“申请退款”按钮发起退款申请，申请成功后，我们将在10个工作日内处理。\n" +
                                "\t\t谢谢您的理解与支持！"
                    }
                }
            }
        } else {
            // The stored status fields are kept, so the button handler still acts on the last
            // non-null reply.
            findViewById<TextView>(R.id.tv_applymoney).visibility = View.INVISIBLE
            findViewById<SelectableTextView>(R.id.tv_info).text = "    益阳行APP“畅行卡”已全面升级为“支付宝卡”，为用户提供“先乘车、后付款的流畅支付服务体验，“畅行卡”于2019年7月8日停止扫码乘车服务。\n    谢谢您的理解与支持！"
        }
    }

    /**
     * Delivered on the main thread. Only the id "0x1098" is acted on, by re-querying the status;
     * null messages and other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getMessage(eventMessage: EventMessage?) {
        if (eventMessage != null) {
            when (eventMessage.id) {
                "0x1098" -> {
                    // 刷新卡状态
                    mPresenter.queryCardStatus()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //禁止截屏
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        findViewById<RelativeLayout>(R.id.rl_bg).setBackgroundResource(R.color.transparent)
        findViewById<TextView>(R.id.navigationbar_text_title).setTextColor(ContextCompat.getColor(this, R.color.white))

        mSPUtils = SPUtils(applicationContext)

        initCXView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initView; without it EventBus would keep referencing the
        // destroyed activity and deliver refresh messages to it.
        EventBus.getDefault().unregister(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cxscancode
    }

    override fun getStatusBar(): Int {
        return 3
    }
}
