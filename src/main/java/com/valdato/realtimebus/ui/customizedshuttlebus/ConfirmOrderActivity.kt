/*
 * Shows the ticket order for one shuttle schedule, lets the user choose passengers, works out the
 * total and starts payment. initView passes the injected scheduleId to the presenter. Its reply,
 * scheduleDetail, stores the PlanModel that every price calculation reads. Passengers come back
 * from the picker as JSON in onActivityResult, replace the shared selectedPassengerList, and the
 * totals are recomputed. Buying opens a payment dialog whose callback sends encrypted order fields
 * to the presenter. showRepository hands the returned order string to PayUtils, and results arrive
 * through the PayResultListener callbacks that are registered in initView and removed in
 * onDestroy.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.emptyLineValue
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.formatDoubleDigit
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.ext.gson
import com.valdato.commonlib.ext.setDrawableLeft
import com.valdato.commonlib.ext.visible
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.PassengerModel
import com.valdato.realtimebus.entity.PlanModel
import com.valdato.realtimebus.util.ArithmeticUtils
import com.valdato.realtimebus.util.PayListenerUtils
import com.valdato.realtimebus.util.PayResultListener
import com.valdato.realtimebus.util.PayUtils
import kotlinx.android.synthetic.main.activity_confirm_order.*

/**
 * description ：订单确认页面
 */
@Route(path = "/user/ConfirmOrderActivity")
class ConfirmOrderActivity : BaseActivity<ConfirmOrderContract.View, ConfirmOrderContract.Presenter>(), ConfirmOrderContract.View,PayResultListener {

    // Toggled by the notice row; tapping buy while this is false only shows a prompt.
    private var isAgree = false
    // Tracks whether llTotalPrice, the price breakdown, is currently shown.
    private var isExpand = false
    private var appId: String? = null
    // Filled from the "scheduleId" extra by the generated injector; initView loads details only
    // when it is non-null.
    @Autowired(name = "scheduleId")
    @JvmField
    var scheduleId: String? = null
    // Stays null until the presenter replies, so prices fall back to "0.0" before then.
    private var scheduleOrderDetail: PlanModel? = null
    // Passed to the adapter's constructor; onActivityResult clears and refills it and then calls
    // setNewData with it.
    private var selectedPassengerList: MutableList<PassengerModel> = mutableListOf()

    private val passengerAdapter by lazy { PassengerAdapter(selectedPassengerList) }
    override var mPresenter: ConfirmOrderContract.Presenter = ConfirmOrderPresenter()

    // The span starts where center begins and ends at the first index of end. Example: "总计 ", "3",
    // " 张票" makes "总计 3 张票" and colours index 3 to 4, which is the "3".
    private fun initSpanView(start: String, center: String, end: String): SpannableString {
        val s = SpannableString(start + center + end)
        s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_default_color)),
                (start + center).indexOf(center),
                (start + center + end).indexOf(end),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return s
    }

    @SuppressLint("SetTextI18n")
    private fun ticketPriceCalculate() {
        val ticketCount = passengerAdapter.data.size
        this.ticketCount.text = initSpanView("总计 ", passengerAdapter.data.size.toString(), " 张票")
        // A missing ticketPrice shows the Double literal 0.0.
        financeCharge.text = passengerAdapter.data.size.toString() + "位(" + String.emptyValue(scheduleOrderDetail?.ticketTypeName) + "¥" + (scheduleOrderDetail?.ticketPrice?.formatDoubleDigit()
                ?: 0.00) + ")"
        totalCost.text = "¥" + ArithmeticUtils.mul(ticketCount.toString(), scheduleOrderDetail?.ticketPrice?.toString()
                ?: "0.0", 2)
        tvOrderMoney.text = ArithmeticUtils.mul(ticketCount.toString(), scheduleOrderDetail?.ticketPrice?.toString()
                ?: "0.0", 2)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Paired with removeListener in onDestroy, so this screen gets pay results only while it
        // exists.
        PayListenerUtils.getInstance(this).addListener(this)
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "订单确认"
        tv_rightbutton.gone()

        rvPassenger.adapter = passengerAdapter

        // Html.fromHtml puts a red asterisk in front of each notice.
        reminder2.text = Html.fromHtml("<font color=\"#FF3200\">*</font>车票整月购买，购买后暂不支持退款")
        reminder3.text = Html.fromHtml("<font color=\"#FF3200\">*</font>单程类型车票每天可在去程线路乘车1次，往返程类型车票每天 可在去返程线路各乘车1次")
        reminder4.text = Html.fromHtml("<font color=\"#FF3200\">*</font>已购车票未在乘车日期内乘车交易，系统将自动置为已失效")
        reminder5.text = Html.fromHtml("<font color=\"#FF3200\">*</font>车辆将在首站准点发车，其他站点均为预估时间，考虑实时路况等客观因素，请您提前5—10分钟到达站点候车")

        // Sends the current selection as JSON so the picker can show it, with request code 10001.
        // onActivityResult checks only the result code, 10002.
        llToSelected.clickRepeatN {
            ARouter.getInstance()
                    .build("/user/SelectedPassengerActivity")
                    .withString("userSelectedList", gson.toJson(selectedPassengerList))
                    .navigation(this@ConfirmOrderActivity, 10001)
        }

        passengerAdapter.setOnItemChildClickListener { _, view, position ->
            val data: PassengerModel? = passengerAdapter.getItem(position)
            when (view.id) {
                R.id.ivDelete -> {
                    // Counts and totals are redrawn right after each removal.
                    passengerAdapter.remove(position)
                    ticketPriceCalculate()
                }
            }
        }
        expand.setOnClickListener { v ->
            if (!isExpand) {
                llTotalPrice.visible()
                ticketDetail.compoundDrawablePadding
            }else{
                llTotalPrice.gone()
            }
            isExpand = !isExpand
        }
        notice.setOnClickListener {
            if (!isAgree) {
                notice.setDrawableLeft(R.mipmap.icon_check_xie)
            } else {
                notice.setDrawableLeft(R.mipmap.icon_un_check_xie)
            }
            isAgree = !isAgree
        }
        tvBuyTicket.clickRepeatN {
            // An empty selection is checked before agreement, so it always shows its own prompt
            // first.
            if(passengerAdapter.data.size <= 0){
                showMessage("请选择乘客")
                return@clickRepeatN
            }
            if (!isAgree) {
                showMessage("请先阅读并同意购买须知")
            } else {
                // Recomputed at tap time so the amount matches the passengers selected now.
                val ticketCount = passengerAdapter.data.size
                val money = ArithmeticUtils.mul(ticketCount.toString(), scheduleOrderDetail?.ticketPrice?.toString()
                        ?: "0.0", 2)
                val paymentDialog = PaymentDialog().newInstance(money)
                val ft = supportFragmentManager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // Runs when the dialog confirms. linkedMapOf keeps insertion order, so the JSON
                // lists fields in this order. passengerIds is a comma-joined list, e.g. ids 12 and
                // 15 give "12,15".
                paymentDialog.callHandler = {
                    val public1 = Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCsOD0oHb007bxLJwjkMZA5N44eZ3xUxm89jnHgpmP8Cy1+5b8gKWOiVMkHB4WAn2eblciwevpGNJH80b9G0ic52Shr5FlzOzek55NN24CSaTFNMjVFHkt6KtdUnGYanvyFVlRzwX119Oii7YQHhNYPSl6Zqk2I+N5gTkmtvpCJRQIDAQAB", Base64.DEFAULT)
                    // every request field is encrypted with the server's public key
                    val apiCode = linkedMapOf<String, Any?>()
                    apiCode["appId"] = DeviceUtils.encryptByPublicKey("YOUR_APP_ID".toByteArray(Charsets.UTF_8), public1)
                    apiCode["corpId"] = DeviceUtils.encryptByPublicKey(scheduleOrderDetail?.corpId?.toByteArray(Charsets.UTF_8), public1)
                    apiCode["orderAmount"] = DeviceUtils.encryptByPublicKey(money.toByteArray(Charsets.UTF_8), public1)
                    apiCode["orderFrom"] = DeviceUtils.encryptByPublicKey("yiyang_travel_app".toByteArray(Charsets.UTF_8), public1)
                    apiCode["passengerIds"] = DeviceUtils.encryptByPublicKey(passengerAdapter.data.joinToString(",") { it.passengerId.toString() }.toByteArray(Charsets.UTF_8), public1)
                    apiCode["payMethod"] = DeviceUtils.encryptByPublicKey("2".toByteArray(Charsets.UTF_8), public1)
                    apiCode["scheduleId"] = DeviceUtils.encryptByPublicKey(scheduleOrderDetail?.scheduleId?.toByteArray(Charsets.UTF_8), public1)
                    apiCode["ticketNum"] = DeviceUtils.encryptByPublicKey(passengerAdapter.data.size.toString().toByteArray(Charsets.UTF_8), public1)
                    mPresenter.applyForAlipay(gson.toJson(apiCode))

                }
                // The transaction set up above carries the fade transition.
                paymentDialog.show(ft, "PaymentDialog")
            }
        }
        toBuyInfo.setOnClickListener{
            startActivity(Intent(this,PurchaseReminderActivity::class.java))
        }
        clToPlan.clickRepeatN {
            (PlanDialog().newInstance(scheduleOrderDetail?.timeDetail) as DialogFragment)?.apply {
                val ft = supportFragmentManager.beginTransaction()
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                show(ft, "PlanDialog")
            }
        }
        // With no id the screen never loads details, so totals stay at zero.
        scheduleId?.apply {
            mPresenter.getOneDetail(scheduleId!!)
        }
    }

    override fun getStatusBar(): Int = 0

    override fun getContentLayoutId(): Int = R.layout.activity_confirm_order

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 10002 updates the selection; any other result leaves it unchanged.
        if (resultCode == 10002) {
            val userSelectedList = data?.getStringExtra("userSelectedList")
            val temps = gson.fromJson<List<PassengerModel>>(userSelectedList, object : TypeToken<List<PassengerModel>>() {}.type)
            // A null or empty list from the picker clears every selected passenger instead of
            // keeping the old ones.
            if (temps != null && temps.any()) {
                selectedPassengerList.clear()
                selectedPassengerList.addAll(temps)
                passengerAdapter.setNewData(selectedPassengerList)
            } else {
                selectedPassengerList.clear()
                passengerAdapter.setNewData(selectedPassengerList)
            }
            // Runs on both branches so the count and totals match the new list.
            ticketPriceCalculate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PayListenerUtils.getInstance(this).removeListener(this)
    }

    // On success, opens the order list and closes this screen so it cannot be paid again from
    // here.
    override fun onPaySuccess() {
        showMessage("支付成功")
        startActivity(Intent(this,MyOrderActivity::class.java))
        finish()
    }

    override fun onPayCancel() {
        showMessage("支付取消")

    }

    override fun onPayError() {
        showMessage("支付失败")
    }

    @SuppressLint("SetTextI18n")
    override fun scheduleDetail(scheduleDetail: PlanModel?) {
        // Stored before the recalculation, because passengers may already be selected when details
        // arrive.
        scheduleOrderDetail = scheduleDetail
        tvMoney.text = String.emptyValue(scheduleOrderDetail?.ticketPrice?.formatDoubleDigit())
        ticketType.text = String.emptyValue(scheduleOrderDetail?.ticketTypeName)
        ticketDate.text = String.emptyLineValue(scheduleOrderDetail?.startTime)+"至"+String.emptyLineValue(scheduleOrderDetail?.endTime)
        // A null timeDetails list shows 0 days.
        timeDetail.text = "共" + (scheduleOrderDetail?.timeDetails?.size ?: 0) + "天"
        ticketPriceCalculate()
    }

    override fun showRepository(orderString: String?) {
        // A null or blank order string stops here with an error, and no payment starts.
        if(orderString == null || orderString.isBlank()){
            showError("预支付申请失败")
            return
        }
        // The 2 matches the payMethod value "2" sent in the encrypted request.
        PayUtils.getInstance(this).pay(2,orderString)
    }
}
