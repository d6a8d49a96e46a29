/*
 * Shows one card's transactions for one month, in one of two layouts chosen by the "type" extra.
 * Type 0 uses a RecyclerView plus recharge and spend totals; any other type uses a list view with
 * a single total. initView, the month picker and both pull-to-refresh listeners all do the same
 * two steps: caluateFun shows the layout for the type, then the presenter is asked for bills with
 * the type, the card number and mDateTime. The presenter answers through billInfoListener, which
 * refills the lists or shows the empty state and ends refreshing.
 */
package com.valdato.realtimebus.ui.scancode

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.picker.DatePicker

import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DateUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.AliRecordBean
import com.valdato.realtimebus.entity.DetailInfo
import com.valdato.realtimebus.entity.DetailInfoBean
import com.valdato.realtimebus.entity.DrivingRecord

import kotlinx.android.synthetic.main.activity_drivingrecord.*

import java.util.ArrayList
import java.util.Calendar

/**
 * Serves as the contract's View; the presenter created below reports back only through
 * billInfoListener.
 */
class DrivingRecordActivity : BaseActivity<DrivingRecordContract.View, DrivingRecordContract.Presenter>(), DrivingRecordContract.View {
    override var mPresenter: DrivingRecordContract.Presenter = DrivingRecordPresenter()
    private var mClassicsHeader: ClassicsHeader? = null
    private var mClassicsHeaders:ClassicsHeader? = null
    /**
     * The last month picked, 1-based, with its year; the picker opens on this month next time.
     */
    private var mSelectedMonth  = 0
    private var mSelectedYear  = 0

    /**
     * Current year and 1-based month, read once in initView; they are the picker's upper bound.
     */
    private var mYear = 0
    private var mMonth = 0
    /**
     * The same list instance backs DrivingRecordAdapter, so it is cleared and refilled in place on
     * each successful response.
     */
    private var mutableList:MutableList<DetailInfo> = ArrayList()
    /**
     * The same list instance backs AliRecordAdapter, so clear/addAll followed by
     * notifyDataSetChanged shows the new rows.
     */
    private var mRecordList:ArrayList<DetailInfoBean>? = ArrayList()
    private var accountNum:String? =""//卡号
    /**
     * The query month sent to the presenter; initView zero-pads the month, while the picker
     * callback joins the picker's strings as given.
     */
    private var mDateTime :String? = "" //时间
    private var mDrivingRecordAdapter: DrivingRecordAdapter? = null
    private var mRecordAdapter: AliRecordAdapter? = null
    private var type: Int = 0//0畅行卡  1支付宝卡


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to 0, the first card type.
        type = intent.getIntExtra("type",0)
        val nowTime = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(nowTime)
        mYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is 0-based; adding 1 gives the 1–12 month that the picker and the query
        // string use.
        mMonth = calendar.get(Calendar.MONTH) + 1
        mSelectedYear = mYear
        mSelectedMonth = mMonth

        accountNum = intent.getStringExtra("accountNum")
        // Spaces are removed once here, so both the formatted label and every request use the
        // compact number.
        accountNum = accountNum?.replace(" ","")
        text_carnum.text = StringUtils.formatCard(accountNum)
        navigationbar_image_back.setOnClickListener { finish() }
        navigationbar_text_title.text = "交易记录"

        recty_drivingrecord.layoutManager = LinearLayoutManager(this)
        // Type 0 rows; they are shown inside layout_refresh.
        mDrivingRecordAdapter = DrivingRecordAdapter(R.layout.layout_drivingrecord_item, mutableList)
        recty_drivingrecord.adapter = mDrivingRecordAdapter

        // Rows for the other types; they are shown inside layout_lvrefresh.
        mRecordAdapter = AliRecordAdapter(applicationContext,mRecordList)
        lv_drivingrecord.adapter = mRecordAdapter

        linear_selected.setOnClickListener {
            // A new picker is built on each tap, so its range and preselection always reflect the
            // current fields.
            var picker: DatePicker? = null
            // 年月选择模式
            picker =  DatePicker(this, 1)
            picker!!.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            picker.setRangeStart(2016, 10)
            // The range ends at the current month, so months after it cannot be chosen.
            picker.setRangeEnd(mYear, mMonth)
            picker.setSelectedItem(mSelectedYear, mSelectedMonth)
            picker.setLineVisible(true)
            picker.setCanLoop(false)
            picker.setSelectedTextColor(Color.parseColor("#333333"))
            val lineConfig = LineConfig()
            lineConfig.setColor(Color.parseColor("#eaeaea"))
            picker.setLineConfig(lineConfig)
            picker.setCanLinkage(true)
            picker.setWeightEnable(true)
            picker.setWheelModeEnable(true)
            // year and month arrive as strings; they are concatenated for the label and the query,
            // then parsed for the next preselection.
            picker.setOnDatePickListener { year, month ->
                text_date.text = year+"年" +month+"月"
                mDateTime = year + "-" + month
                mSelectedYear = Integer.parseInt(year)
                mSelectedMonth = Integer.parseInt(month)
                // The layout is set for the type before the request, so the response lands in the
                // visible list.
                caluateFun()
                mPresenter.getBillInfo(type,accountNum,mDateTime)
            }
            picker.show()

        }

        // layout_refresh hosts the type 0 RecyclerView and layout_lvrefresh hosts the list view;
        // caluateFun keeps exactly one of them visible.
        mClassicsHeader = layout_refresh.refreshHeader as ClassicsHeader?
        layout_refresh.layout.bringChildToFront(recty_drivingrecord)
        // SmartRefreshLayout drag rate: the header moves half as far as the finger.
        layout_refresh.setDragRate(0.5f)

        layout_refresh.setEnableLoadMore(false)//禁用加载更多
        // A refresh reloads the month already selected, because mDateTime is left unchanged.
        layout_refresh.setOnRefreshListener {
            caluateFun()
            mPresenter.getBillInfo(type,accountNum,mDateTime)
        }

        mClassicsHeaders = layout_lvrefresh.refreshHeader as ClassicsHeader?
        layout_lvrefresh.layout.bringChildToFront(recty_drivingrecord)
        layout_lvrefresh.setDragRate(0.5f)

        layout_lvrefresh.setEnableLoadMore(false)//禁用加载更多
        layout_lvrefresh.setOnRefreshListener {
            caluateFun()
            mPresenter.getBillInfo(type,accountNum,mDateTime)
        }

        // Initial load for the current month, using the same two steps as the picker and the
        // refresh listeners.
        mDateTime = "$mYear-${DateUtils.fillZero(mMonth)}"
        text_date.text = "${mYear}年${DateUtils.fillZero(mMonth)}月"
        caluateFun()
        mPresenter.getBillInfo(type,accountNum,mDateTime)
    }

    /**
     * Only switches views by type: 0 shows the spend block and the RecyclerView layout; any other
     * value shows ll_idea, the list view layout and another header colour.
     */
    private fun caluateFun(){
        if (type == 0) {
            tv_carName.setText("益阳电子公交卡(畅行卡)")
            tv_pay.setText("充值")
            ll_zhichu.setVisibility(View.VISIBLE)
            layout_lvrefresh.setVisibility(View.GONE)
            layout_refresh.setVisibility(View.VISIBLE)
            ll_record.setBackgroundResource(R.color.mine_color)
            ll_idea.setVisibility(View.GONE)
        } else {
            tv_carName.setText("益阳电子公交卡(支付宝卡)")
            tv_pay.setText("支出")
            ll_zhichu.setVisibility(View.GONE)
            layout_lvrefresh.setVisibility(View.VISIBLE)
            layout_refresh.setVisibility(View.GONE)
            ll_record.setBackgroundResource(R.color.alipay_color)
            ll_idea.setVisibility(View.VISIBLE)
        }
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_drivingrecord
    }

    override fun getStatusBar(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun billInfoListener(type: Int, result: Boolean, data: String?) {
        if (result) {
            // Both lists are cleared before parsing, so rows from the previous month never remain
            // after a successful reply.
            mutableList.clear()
            mRecordList!!.clear()
            if (type == 0) {
                val drivingRecord = JSON.parseObject(data, DrivingRecord::class.java)
                if(drivingRecord != null) {
                    if (drivingRecord!!.getBillInfo() != null) {
                        // Amounts are in hundredths: for example, 1234 is shown as "¥12.34".
                        text_topup.text = "¥"+String.format("%.2f", drivingRecord!!.getBillInfo().getTopUp() / 100f)
                        text_pay.text = "¥"+String.format("%.2f", drivingRecord!!.getBillInfo().getPay() / 100f)
                    } else if (drivingRecord.getBillInfo() == null){
                        layout_refresh.visibility = View.GONE
                        layout_lvrefresh.setVisibility(View.GONE)
                        rl_type.setVisibility(View.VISIBLE)
                        iv_type.setImageResource(R.mipmap.icon_empty)
                        tv_type.setText("暂无数据")
                    }

                    // A null or empty detail list shows the empty state; otherwise each row gets
                    // the card number before it is added.
                    if (drivingRecord.getDetailInfo().isNullOrEmpty()) {
                        if (drivingRecord!!.getDetailInfo() == null || drivingRecord!!.getDetailInfo().size == 0) {
                            layout_refresh.setVisibility(View.GONE)
                            layout_lvrefresh.setVisibility(View.GONE)
                            rl_type.setVisibility(View.VISIBLE)
                            iv_type.setImageResource(R.mipmap.icon_empty)
                            tv_type.setText("暂无数据")
                        }
                    }else {
                        for (info in drivingRecord.getDetailInfo()) {
                            info.setCardNum(accountNum)
                        }
                        mutableList.addAll(drivingRecord.getDetailInfo())
                    }
                    // Called even when the list is empty, so old rows disappear.
                    mDrivingRecordAdapter!!.setNewData(mutableList)
                } else {
                    layout_refresh.setVisibility(View.GONE)
                    layout_lvrefresh.setVisibility(View.GONE)
                    rl_type.setVisibility(View.VISIBLE)
                    iv_type.setImageResource(R.mipmap.icon_empty)
                    tv_type.setText("暂无数据")
                }
            } else {
                val aliRecord = JSON.parseObject(data, AliRecordBean::class.java)
                if (aliRecord?.getBillInfo() != null) {
                    // Divided by 1f, not 100f, so the value is shown as is with two decimals: 12
                    // becomes "¥12.00".
                    text_topup.text = "¥"+String.format("%.2f", aliRecord.getBillInfo().getConsumeTotalAmount() / 1f)
                }
                // Rows are added only when both the totals and a non-empty detail list are
                // present; anything else shows the empty state.
                if (aliRecord?.getBillInfo() != null && aliRecord.getDetailInfo()!= null && aliRecord.getDetailInfo().size > 0){
                    mRecordList!!.addAll(aliRecord.getDetailInfo())
                } else {
                    layout_refresh.visibility = View.GONE
                    layout_lvrefresh.setVisibility(View.GONE)
                    rl_type.setVisibility(View.VISIBLE)
                    iv_type.setImageResource(R.mipmap.icon_empty)
                    tv_type.setText("暂无数据")
                }
                mRecordAdapter!!.notifyDataSetChanged()
            }
            // Both layouts are finished, because either one may be the layout that started the
            // refresh.
            layout_refresh.finishRefresh()
            layout_lvrefresh.finishRefresh()
        } else {
            // On failure the lists are not cleared, but both list layouts are hidden behind the
            // empty state.
            layout_refresh.finishRefresh()
            layout_lvrefresh.finishRefresh()
            layout_refresh.visibility = View.GONE
            layout_lvrefresh.setVisibility(View.GONE)
            rl_type.setVisibility(View.VISIBLE)
            iv_type.setImageResource(R.mipmap.icon_empty)
            tv_type.setText("暂无数据")
        }
    }
}
