/*
 * Collects a refund application: a name plus one refund account, entered in either editApli or the
 * collapsible editWeichat field. Three text watchers and the expand toggle all keep the same rule
 * for tvApply. It is enabled, with the reapply background, only when editName is non-empty and at
 * least one account field is non-empty. Tapping tvApply sends the name, a way code and the account
 * through ApplyMoneyPresenter. On success the presenter calls applyRefundListener, which opens
 * ApplyDetailActivity in its processing state, posts an EventBus message and closes this screen.
 */
package com.valdato.realtimebus.ui.scancode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.EventMessage

import org.greenrobot.eventbus.EventBus

class ApplyMoneyActivity: BaseActivity<ApplyMoneyContract.View, ApplyMoneyContract.Presenter>(), ApplyMoneyContract.View {

    override var mPresenter: ApplyMoneyContract.Presenter = ApplyMoneyPresenter()

    private var accountNum: String = ""
    private var banlance: Double = 0.0

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.navigationbar_text_title).text = "申请退款"
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        //申请退款按钮默认不可用
        findViewById<TextView>(R.id.tvApply).isEnabled = false

        // Each watcher reads the other fields straight from the views, because the button state
        // depends on all of them, not only on the field that changed.
        findViewById<EditText>(R.id.editApli).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // While editWeichat is shown, either account field satisfies the rule. For
                // example, name "A" with editApli empty and editWeichat "x" enables the button.
                if (findViewById<EditText>(R.id.editWeichat).visibility == View.VISIBLE) {
                    if (!StringUtils.isEmpty(findViewById<EditText>(R.id.editName).text.toString()) && (!StringUtils.isEmpty(s.toString()) || !StringUtils.isEmpty(findViewById<EditText>(R.id.editWeichat).text.toString()))) {
                        findViewById<TextView>(R.id.tvApply).isEnabled = true
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.reapply)
                    } else {
                        findViewById<TextView>(R.id.tvApply).isEnabled = false
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.apply)
                    }
                } else {
                    // With editWeichat hidden, only editApli counts as an account. Its text was
                    // also cleared when it was collapsed.
                    if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(findViewById<EditText>(R.id.editName).text.toString())) {
                        findViewById<TextView>(R.id.tvApply).isEnabled = true
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.reapply)
                    } else {
                        findViewById<TextView>(R.id.tvApply).isEnabled = false
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.apply)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        })

        findViewById<EditText>(R.id.editName).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Mirrors the editApli watcher, but here s is the name and the two account fields
                // are read from the views.
                if (findViewById<EditText>(R.id.editWeichat).visibility == View.VISIBLE) {
                    if (!StringUtils.isEmpty(s.toString()) && (!StringUtils.isEmpty(findViewById<EditText>(R.id.editApli).text.toString()) || !StringUtils.isEmpty(findViewById<EditText>(R.id.editWeichat).text.toString()))) {
                        findViewById<TextView>(R.id.tvApply).isEnabled = true
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.reapply)
                    } else {
                        findViewById<TextView>(R.id.tvApply).isEnabled = false
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.apply)
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(findViewById<EditText>(R.id.editApli).text.toString())) {
                        findViewById<TextView>(R.id.tvApply).isEnabled = true
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.reapply)
                    } else {
                        findViewById<TextView>(R.id.tvApply).isEnabled = false
                        findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.apply)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })


        findViewById<EditText>(R.id.editWeichat).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // There is no visibility check here. Text can only be typed while the field is
                // shown, and collapsing it calls setText(""), which re-runs this watcher with an
                // empty value.
                if (!StringUtils.isEmpty(findViewById<EditText>(R.id.editName).text.toString()) && (!StringUtils.isEmpty(findViewById<EditText>(R.id.editApli).text.toString()) || !StringUtils.isEmpty(s.toString()))) {
                    findViewById<TextView>(R.id.tvApply).isEnabled = true
                    findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.reapply)
                } else {
                    findViewById<TextView>(R.id.tvApply).isEnabled = false
                    findViewById<TextView>(R.id.tvApply).setBackgroundResource(R.mipmap.apply)
                }
            }

        })

        // Flips editWeichat and its divider vInvisible between visible and gone, and swaps the
        // arrow icon. Collapsing also drops any WeChat input.
        findViewById<ImageView>(R.id.ivToporbottom).setOnClickListener {
            if (findViewById<EditText>(R.id.editWeichat).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.ivToporbottom).setImageResource(R.mipmap.iv_bottom)
                findViewById<EditText>(R.id.editWeichat).visibility = View.GONE
                findViewById<View>(R.id.vWeichat).visibility = View.GONE
                // Clearing fires the editWeichat watcher, so the button is re-evaluated: it stays
                // enabled only if editName and editApli are both filled.
                findViewById<EditText>(R.id.editWeichat).setText("")
            } else {
                findViewById<ImageView>(R.id.ivToporbottom).setImageResource(R.mipmap.iv_top)
                findViewById<EditText>(R.id.editWeichat).visibility = View.VISIBLE
                findViewById<View>(R.id.vWeichat).visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            // The button can be enabled with both account fields filled, so this check rejects
            // that case with a message and sends nothing.
            if (!StringUtils.isEmpty(findViewById<EditText>(R.id.editApli).text.toString()) && !StringUtils.isEmpty(findViewById<EditText>(R.id.editWeichat).text.toString())){
                showMessage("只能输入一个退款账号")
                return@setOnClickListener
            }
            val refundwap: String
            var accoount: String

            // editApli takes priority when non-empty and is sent with way code "01". Otherwise
            // editWeichat is sent with "02".
            if (!StringUtils.isEmpty(findViewById<EditText>(R.id.editApli).text.toString())){
                refundwap = "01"
                accoount = findViewById<EditText>(R.id.editApli).text.toString()
            }else{
                refundwap = "02"
                accoount = findViewById<EditText>(R.id.editWeichat).text.toString()
            }
            // The reply comes back asynchronously through applyRefundListener. Nothing here
            // changes the screen.
            mPresenter.applyRefund(
                findViewById<EditText>(R.id.editName).text.toString(),
                refundwap,
                accoount)
        }
    }

    /**
     * Opens the detail screen with STATUS 3, which selects its processing branch. It passes on
     * this activity's own REMARK extra, which ApplyDetailActivity ignores for status 3. It then
     * posts the "0x1098" EventMessage and finishes.
     */
    override fun applyRefundListener() {
        val intent = Intent(this, ApplyDetailActivity::class.java)
        intent.putExtra("STATUS", 3)
        intent.putExtra("REMARK", getIntent().getStringExtra("REMARK"))
        startActivity(intent)
        EventBus.getDefault().post(EventMessage("0x1098", null, null))
        finish()
    }

    override fun getContentLayoutId(): Int = R.layout.activity_applymoney

    override fun getStatusBar(): Int = 0
}
