/*
 * Lets the user top up a physical bus card. It builds a grid of fixed amounts and takes a card
 * number that is either typed or picked in ChooseBusCardActivity. On the pay button it checks the
 * number, encrypts each request field and hands the JSON to the presenter. The presenter answers
 * through showRepository with an order string, which goes to PayUtils. The outcome comes back
 * through the PayResultListener methods, which are registered with PayListenerUtils in initView
 * and removed in onDestroy. mSelectedRechargeMoney is read both when the request is built and on
 * success.
 */
package com.valdato.realtimebus.ui.riding

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.InputMethodUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.RechargeMoney
import com.valdato.realtimebus.util.PayListenerUtils
import com.valdato.realtimebus.util.PayResultListener
import com.valdato.realtimebus.util.PayUtils
import kotlinx.android.synthetic.main.fragment_ebusrecharge.*

@Route(path = "/card/EbusRechargeActivity")
class EbusRechargeActivity : BaseActivity<EbusRechargeContract.View, EbusRechargeContract.Presenter>(), EbusRechargeContract.View,PayResultListener {


    private var mEbusRechargeAdapter: EbusRechargeAdapter? = null
    // Amount sent in the request and shown on success. initView sets it to the first array entry,
    // and each grid tap replaces it.
    private var mSelectedRechargeMoney: Float = 0.toFloat()
    override var mPresenter: EbusRechargeContract.Presenter = EbusRechargePresenter()
    private var mRechargeMoneyList: MutableList<RechargeMoney> = ArrayList()
    private val mMoneyArray = arrayOf(20f, 30f, 50f, 100f, 200f, 500f)
    // Sent encrypted as payWay. It stays 2, the same literal passed to PayUtils in showRepository.
    private var payType=2
    // Maps to readCardType: true gives "1" and false gives "0". It starts true for typed numbers,
    // and the chooser's result overwrites it.
    private var isInput = true

    override fun initView(savedInstanceState: Bundle?) {
        PayListenerUtils.getInstance(this).addListener(this)
        navigationbar_text_title.text = "实体卡充值"
        navigationbar_image_back.setOnClickListener { finish() }
        navigationbar_tv_right.visibility=View.VISIBLE
        // The cardNum extra is optional; when it is present and non-empty it prefills the number
        // field.
        val cardNum=intent.getStringExtra("cardNum")
        if(!StringUtils.isEmpty(cardNum)){
            edit_buscardnum.setText(cardNum)
        }
        // Only index 0 starts selected, so the default amount is 20 and exactly one item is
        // selected.
        for (i in mMoneyArray.indices) {
            val rechargeMoney = RechargeMoney()
            rechargeMoney.initialPrice=mMoneyArray[i]
            rechargeMoney.isSelected = i == 0
            if (i == 0) {
                mSelectedRechargeMoney = rechargeMoney.initialPrice
            }
            mRechargeMoneyList.add(rechargeMoney)
        }
        recy_ebusmoney.layoutManager = GridLayoutManager(this, 3)
        mEbusRechargeAdapter = EbusRechargeAdapter(R.layout.layout_ebuschargemoney, mRechargeMoneyList)
        recy_ebusmoney.addItemDecoration(RecycleViewDivider(this))
        recy_ebusmoney.adapter = mEbusRechargeAdapter

        if (mEbusRechargeAdapter != null) {
            // Keeps a single selection: every item's flag is cleared, the tapped one is marked,
            // and the whole list is redrawn because two rows change.
            mEbusRechargeAdapter!!.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val recharge = adapter.getItem(position) as RechargeMoney
                for (obj in adapter.data) {
                    (obj as RechargeMoney).isSelected = false
                }
                recharge.isSelected = true
                mSelectedRechargeMoney = recharge.initialPrice
                mEbusRechargeAdapter?.notifyDataSetChanged()
            }
        }
        // The ll_buscard overlay is visible only while the number field has focus. Tapping the
        // overlay clears focus, and losing focus hides it again.
        edit_buscardnum.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ll_buscard.visibility = View.VISIBLE
                ll_buscard.getBackground().setAlpha(100)
            } else {
                ll_buscard.visibility = View.GONE
            }
        }
        DeviceUtils.bankCardNumAddSpace(edit_buscardnum)
        ll_buscard.setOnClickListener { edit_buscardnum.clearFocus() }
        text_immediatepay.setOnClickListener {
            // Spaces inserted by bankCardNumAddSpace are removed before any check, so only the
            // digits count toward the 19-character rule.
            var  busCarNo = edit_buscardnum.text.toString().replace(" ","")
            if(StringUtils.isEmpty(busCarNo)){
                showMessage("卡号不能为空")
                return@setOnClickListener
            }
            if(busCarNo.length!=19){
                showMessage("请输入正确的卡号")
                return@setOnClickListener
            }
            // The length check above keeps substring(0,9) in range. Any number without this exact
            // nine-character prefix gets the message and sends no request.
            if (busCarNo.substring(0,9)!="310482090"){
                showMessage("暂不支持异地卡绑定")
                return@setOnClickListener
            }
            val cardType = if (isInput) "1" else "0"
            // Example: a 19-character number that passed the prefix check loses its first three
            // characters, so 16 characters are encrypted. The text field still holds the full
            // number.
            if (busCarNo.substring(0,3)=="310"){
                busCarNo=busCarNo.substring(3).replace(" ","")
            }

            // RSA 公钥，用于加密请求参数
            val publicKey = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB", Base64.DEFAULT)
            var map = mutableMapOf<String,Any>()
            // Every value goes through encryptByPublicKey with the decoded key before it is put in
            // the map, including the fixed balance "0" and device type "02". The map is then
            // serialized to JSON.
            map["busCardNo"] = DeviceUtils.encryptByPublicKey(busCarNo.toByteArray(),  publicKey);
            // Two decimals are used, so a selection of 20 is sent as "20.00".
            map["rechargeAmountEncrypt"] = DeviceUtils.encryptByPublicKey(String.format("%.2f",mSelectedRechargeMoney).toByteArray(),  publicKey);
            map["payWay"] = DeviceUtils.encryptByPublicKey(payType.toString().toByteArray(),  publicKey);
            map["readCardType"] = DeviceUtils.encryptByPublicKey(cardType.toByteArray(),  publicKey);
            map["cardBalanceEncrypt"] = DeviceUtils.encryptByPublicKey("0".toByteArray(),  publicKey);
            map["deviceType"] = DeviceUtils.encryptByPublicKey("02".toByteArray(),  publicKey);

            var pushValue:String=JSON.toJSONString(map)
            mPresenter.applyForAlipay(pushValue)
        }
        iv_buscarnum.setOnClickListener {
            var intent = Intent(this, ChooseBusCardActivity::class.java)
            // onActivityResult matches request code 4099 to pick up the chosen card's number and
            // name.
            startActivityForResult(intent,4099)
        }
        navigationbar_tv_right.setOnClickListener {
            startActivity(Intent(this,NFCideaActivity::class.java))
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the chooser's result code 4100 with data is accepted. If the isInput extra is
        // missing it falls back to false, so readCardType becomes "0".
        if(requestCode==4099&&resultCode==4100 && data!=null){
            isInput = data.getBooleanExtra("isInput", false)
            edit_buscardnum.setText(data.getStringExtra("num"))
            tv_buscardname.setText(data.getStringExtra("name"))
        }

    }
    
    private fun changeEditTextBusCard(charSequence: CharSequence?) {
        if (null != charSequence) {

            if (0 != charSequence.length) {
                val stringBuilder = StringBuilder()

                for (i in charSequence!!.indices) {
                    if (i == 4 || i == 8 || i == 12 || i == 16 || i == 19 || charSequence[i] != ' ') {
                        stringBuilder.append(charSequence[i])

                        if ((stringBuilder.length == 5 || stringBuilder.length == 10 || stringBuilder.length == 15 || stringBuilder.length == 20) && stringBuilder[stringBuilder.length - 1] != ' ') {
                            stringBuilder.insert(stringBuilder.length - 1, ' ')
                        }
                    }
                }
                if(charSequence.toString().length==23){
                    edit_buscardnum.clearFocus()
                    InputMethodUtils.goneInputMethod(edit_buscardnum)
                }
                if (stringBuilder.toString() != charSequence.toString()) {

                    edit_buscardnum.setText(stringBuilder.toString())


                    edit_buscardnum.setSelection(edit_buscardnum.text.toString().length)
                }
            }
        }
    }
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_ebusrecharge
    }

    override fun getStatusBar(): Int {
        return 0
    }

    override fun showRepository(orderString: String?) {
        // Passes the presenter's order string to PayUtils with type 2. The result arrives later
        // through onPaySuccess, onPayCancel or onPayError.
        PayUtils.getInstance(this).pay(2, orderString);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addListener in initView, so a destroyed activity no longer receives pay
        // results.
        PayListenerUtils.getInstance(this).removeListener(this)
    }


    override fun onPaySuccess() {
        showMessage("充值成功")
        var intent = Intent(this, ChargeMoneySuccessActivity::class.java)
        // Passes the amount formatted the same way as in the request, plus the full 19-character
        // number from the field rather than the shortened one sent to the server. finish() takes
        // this form off the back stack.
        intent.putExtra("rechargeAmount", String.format("%.2f", mSelectedRechargeMoney))
        intent.putExtra("busCarNo", edit_buscardnum.text.toString().replace(" ", ""))
        startActivity(intent)
        finish()
    }

    override fun onPayCancel() {
        showMessage("充值取消")
    }

    override fun onPayError() {
        showMessage("充值失败")
    }


}
