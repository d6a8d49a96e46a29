/*
 * Shows the result of a refund application, using the STATUS int extra to pick the icon, texts and
 * panels: 3 means processing, 2 means finished, and 4 means failed, with an optional REMARK
 * reason. Any other status leaves the layout's default content. The back arrow closes the screen.
 * The reapply button opens ApplyMoneyActivity and then closes this one, so this result page is no
 * longer on the back stack.
 */
package com.valdato.realtimebus.ui.scancode

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R

class ApplyDetailActivity : BaseActivity<MainContract.View, MainContract.Presenter>(), MainContract.View {

    override var mPresenter: MainContract.Presenter = MainPresenter()
    /**
     * Read from the intent once in initView. The default of 0 matches no branch of the when.
     */
    private var statusCode = 0

    override fun initView(savedInstanceState: Bundle?) {
        statusCode = intent.getIntExtra("STATUS",0)

        when (statusCode) {
            3 -> {
                findViewById<ImageView>(R.id.ivType).setImageResource(R.mipmap.processing)
                findViewById<TextView>(R.id.tvType).text = "财务小姐姐正飞速处理退款申请"
                findViewById<TextView>(R.id.navigationbar_text_title).text = "处理中"
                // For a status of 2 or 3 the info text is shown and the failure panel is hidden.
                // Status 4 does the reverse.
                findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llFail).visibility = View.GONE
                findViewById<TextView>(R.id.tvInfo).text = "由于用户人数较多，我们将在10个工作日进行相应处理。退款完成后可关注退款接收账号的到账消息。\n\n感谢您对智慧畅行的理解与支持！"
            }
            2 -> {
                findViewById<ImageView>(R.id.ivType).setImageResource(R.mipmap.finish)
                findViewById<TextView>(R.id.tvType).text = "完成退款"
                findViewById<TextView>(R.id.navigationbar_text_title).text = "完成退款"
                findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llFail).visibility = View.GONE
                findViewById<TextView>(R.id.tvInfo).text = "退款完成后可关注退款账号的到账消息。\n感谢您对智慧畅行的理解与支持！"
            }
            4 -> {
                findViewById<ImageView>(R.id.ivType).setImageResource(R.mipmap.fail)
                findViewById<TextView>(R.id.tvType).text = "退款失败"
                findViewById<TextView>(R.id.navigationbar_text_title).text = "退款失败"
                findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llFail).visibility = View.VISIBLE
                // Only a non-empty REMARK replaces tvReson's text; otherwise the reason keeps its
                // layout value.
                if (!StringUtils.isEmpty(intent.getStringExtra("REMARK"))){
                    findViewById<TextView>(R.id.tvReson).text = intent.getStringExtra("REMARK")
                }
            }
        }

        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_reapply).setOnClickListener {
            startActivity(Intent(this,ApplyMoneyActivity::class.java))
            finish()
        }
    }

    override fun getContentLayoutId(): Int = R.layout.activity_applydetail

    override fun getStatusBar(): Int = 0
}
