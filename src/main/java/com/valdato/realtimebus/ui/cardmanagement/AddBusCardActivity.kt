/*
 * Form screen for binding a physical bus card. The submit click checks the name and number, then
 * calls the presenter's addBusCard with the stored user id. When callResult receives true, the
 * screen sets result 4114 and closes. The NFC screen, started with request 4117, can fill both
 * fields when it returns 4118 with "name" and "num" extras. Focus changes start or end the
 * underline animation of each field.
 */
package com.valdato.realtimebus.ui.cardmanagement

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.umeng.analytics.MobclickAgent
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.ui.nfc.NfcActivity
import kotlinx.android.synthetic.main.activity_addbuscard.*

@Route(path = "/card/AddBusCardActivity")
class AddBusCardActivity : BaseActivity<AddBusCardContract.View, AddBusCardContract.Presenter>(), AddBusCardContract.View {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_addbuscard
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Records the card_all_add analytics event each time the screen is created.
        MobclickAgent.onEvent(this, "card_all_add")
        navigationbar_text_title.text = "添加新卡"
        navigationbar_image_back.setOnClickListener { finish() }
        navigationbar_image_serch.setVisibility(View.GONE)
        navigationbar_image_serch.setImageResource(R.mipmap.icon_cardmanage_about)

        txtSub.setOnClickListener {
            val cardName:String = editCardName.text.toString().trim()
            // Spaces are stripped so the length and prefix checks see only the bare number,
            // whatever grouping the field shows.
            val cardNum:String = editCardNum.text.toString().replace(" ", "")
            if (StringUtils.isEmpty(cardName)) {
                showMessage("请输入公交卡名")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(cardNum)) {
                showMessage("请输入卡号")
                return@setOnClickListener
            }
            // Checks run in order and stop at the first failure: name present, number present,
            // exactly 19 characters, then the first nine equal to 310482090. Any other prefix is
            // rejected with the "not supported for other cities" message.
            if (cardNum.length != 19) {
                showMessage("请输入正确的卡号")
                return@setOnClickListener
            }
            val code = cardNum.substring(0, 9)
            if (code != "310482090") {
                showMessage("暂不支持异地卡绑定")
                return@setOnClickListener
            }
            val noEmoji = StringUtils.noContainsEmoji(cardNum)
            if (noEmoji) {
                showMessage("卡号只能为数字")
                return@setOnClickListener
            }
            // The stored user_id may be null and is passed through unchanged.
            val userId = RealTimeApp.instance.mSPUtils?.getString("user_id")
            mPresenter.addBusCard(cardName, cardNum, userId)
        }
        DeviceUtils.bankCardNumAddSpace(editCardNum)
        navigationbar_image_serch.setOnClickListener {
            startActivity(Intent(this, BusCardExplainActivity::class.java))
        }
        imageNFC.setOnClickListener {
            // Request code 4117 is the one onActivityResult matches before reading the NFC result.
            startActivityForResult(Intent(this, NfcActivity::class.java), 4117)
        }

        editCardName.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b) {
                lineCardName.startAnim()
            } else {
                lineCardName.endAnim()
            }
        }

        editCardNum.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b) {
                lineCardNum.startAnim()
            } else {
                lineCardNum.endAnim()
            }
        }
    }

    override var mPresenter: AddBusCardContract.Presenter = AddBusCardPresenter()

    // Only success is handled here; on false the form stays open, and the presenter has already
    // shown the error.
    override fun callResult(isSuccess: Boolean) {
        if (isSuccess) {
            // Result code 4114 tells the caller that a card was added.
            setResult(4114)
            finish()
        }
    }

    /**
     * 按四位一组给卡号插入空格
     */
    fun format(result: String?) {
        // Example: "1234567890123456789" grows to "1234 5" at length 5 by inserting a space before
        // the fifth character. The same happens at lengths 10, 15 and 20, giving "1234 5678 9012
        // 3456 789" of 23 characters. A space at index 4, 8, 12, 16 or 19 is kept, and a space
        // anywhere else is dropped.
        if (result != null && result.isNotEmpty()) {
            val placeholder = ' '
            val stringBuilder = StringBuilder()
            for (i in 0 until result.length) {
                val c = result[i]
                if (i == 4 || i == 8 || i == 12 || i == 16 || i == 19 || c != placeholder) {
                    stringBuilder.append(c)
                    if (stringBuilder.length == 5 || stringBuilder.length == 10 || stringBuilder.length == 15 || stringBuilder.length == 20) {
                        if (stringBuilder[stringBuilder.length - 1] != placeholder) {
                            stringBuilder.insert(stringBuilder.length - 1, placeholder)
                        }
                    }
                }
            }
            // Once the input reaches 23 characters, a full 19 digits with four spaces, the field
            // loses focus.
            if (result.length >= 23) {
                editCardNum.clearFocus()
            }
            // The text is rewritten only when the grouping changed, and the cursor is then moved
            // to the end.
            if (stringBuilder.toString() != result) {
                editCardNum.setText(stringBuilder.toString())
                editCardNum.setSelection(editCardNum.text.length)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and NFC's own result code 4118 must match and data must be
        // present; otherwise the fields are left untouched.
        if (requestCode == 4117
            && resultCode == 4118
            && data != null
        ) {
            editCardName.setText(data.getStringExtra("name"))
            editCardName.setSelection(editCardName.text.toString().length)
            editCardNum.setText(data.getStringExtra("num"))
            editCardNum.setSelection(editCardNum.text.toString().length)
        }
    }


}
