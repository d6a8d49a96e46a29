/*
 * Collects a customized shuttle request and submits it through the presenter. Start and end sites
 * come back from a search screen through onActivityResult and are kept in startSite and endSite,
 * times come from a wheel picker into the time fields, and one travel purpose is chosen from
 * dictionary tags shown as wrapping chips. Submitting checks the form, builds a map, turns it into
 * JSON and hands it to the presenter. The presenter then calls insertCustomizationResult, which on
 * success opens the follow-up screen and closes this one.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.emptyLineValue
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.gson
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.utils.DateUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.LocationSiteBean
import com.valdato.realtimebus.entity.TagModel
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.util.AppDict
import com.valdato.realtimebus.widget.pickerrangetime.TimePicker

import kotlinx.android.synthetic.main.activity_customized.*

/**
 * 定制班车
 */
@Route(path = "/user/CustomizedActivity")
class CustomizedActivity : BaseActivity<CustomizedContract.View, CustomizedContract.Presenter>(), CustomizedContract.View {

    // Set only in onActivityResult and read at submit and on success, so it stays null until a
    // site has been returned.
    private var startSite: LocationSiteBean? = null
    private var endSite: LocationSiteBean? = null

    // Shared with the adapter: each TagModel's isSelected flag is the only record of the chosen
    // purpose, and submit reads it straight from this list.
    private var tagList: MutableList<TagModel> = arrayListOf()
    private val objectiveAdapter by lazy { ObjectiveAdapter(tagList) }
    // Lazy, so the dictionary is read only when initView first builds the tags.
    private val dicList by lazy {
        AppDict.getDicInstance().getItems("yyx_purpose_travel")
    }

    override var mPresenter: CustomizedContract.Presenter = CustomizedPresenter()

    override fun initView(savedInstanceState: Bundle?) {
        //返回
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        //标题
        tv_title.text = "定制"
        //右侧
        tv_rightbutton.gone()

        //出行目的数据
        dicList.forEach { dic ->
            tagList.add(TagModel(dic.value, dic.code, dic.isDefault?.toInt() == 1))
        }

        //条形目的列表
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        // Row direction with wrapping lets the tags flow onto new lines like chips, packed to the
        // start of each line.
        flexboxLayoutManager.apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        rvObjective.layoutManager = flexboxLayoutManager
        rvObjective.adapter = objectiveAdapter

        objectiveAdapter.setNewData(tagList)
        // Single choice: tapping a null or already selected item does nothing, so a choice can be
        // changed but not cleared. With A selected, tapping B sets A false and B true, then
        // redraws every row.
        objectiveAdapter.setOnItemClickListener { adapter, view, position ->
            val item = objectiveAdapter.getItem(position)
            val selectModel = objectiveAdapter.data.filter {
                it.isSelected
            }.firstOrNull()
            if (item == null || item.isSelected)
                return@setOnItemClickListener
            selectModel?.isSelected = false
            item.isSelected = true
            adapter.notifyDataSetChanged()
        }

        //出发地点
        startSiteName.clickRepeatN {
            // Both site fields use request code 4000, so the result is told apart by the TYPE_CODE
            // extra, with 0 for start and 1 for end.
            ARouter.getInstance().build("/user/SearchTicketSiteActivity")
                .withInt("type", 0)
                .navigation(this,4000,LoginNavigationCallbackImpl())
        }
        //目的地点
        endSiteName.clickRepeatN {
            ARouter.getInstance().build("/user/SearchTicketSiteActivity")
                .withInt("type", 1)
                .navigation(this,4000,LoginNavigationCallbackImpl())
        }
        //查看我的定制
        tvToMyCustom.clickRepeatN {
            // No request code is given, so no result from this screen is handled here.
            ARouter.getInstance().build("/user/MyCustomActivity").navigation(this,LoginNavigationCallbackImpl())
        }
        //出发，返程时间
        startTime.clickRepeatN { pickTime(startTime) }
        // The return time is optional, because submit never checks it.
        endTime.clickRepeatN { pickTime(endTime) }

        //提交
        slSubmit.clickRepeatN {
            // Checks run in this order: start site, end site, start time, purpose. The first one
            // that fails shows a toast and stops. The checks read the shown text, not the site
            // beans.
            val startSiteStr = startSiteName.text?.toString()
            if (startSiteStr.isNullOrBlank()){
                Toast.makeText(this, "请选择出发地点", Toast.LENGTH_SHORT).show()
                return@clickRepeatN
            }
            val endSiteStr = endSiteName.text?.toString()
            if (endSiteStr.isNullOrBlank()){
                Toast.makeText(this, "请选择目的地点", Toast.LENGTH_SHORT).show()
                return@clickRepeatN
            }
            val startTimeStr = startTime.text?.toString()
            if (startTimeStr.isNullOrBlank()){
                Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show()
                return@clickRepeatN
            }
            if (!tagList.any { it.isSelected }){
                Toast.makeText(this, "请选择出行目的", Toast.LENGTH_SHORT).show()
                return@clickRepeatN
            }

            // Names and ids go through emptyValue, but coordinates go in as they are and are null
            // when no bean was returned.
            val requestData = mutableMapOf<String, Any?>().apply {
                put("appId", "1014")
                put("startSiteName", String.emptyValue(startSite?.name))
                put("startSiteId", String.emptyValue(startSite?.id?.toString()))
                put("startSiteLat", startSite?.latitude)
                put("startSiteLng", startSite?.longitude)
                put("endSiteName", String.emptyValue(endSite?.name))
                put("endSiteId", String.emptyValue(endSite?.id?.toString()))
                put("endSiteLat", endSite?.latitude)
                put("endSiteLng", endSite?.longitude)

                put("arriveTime", startTime.text?.toString())
                put("returnTime", endTime.text?.toString())

                // trim keeps the field's text, so an empty unit field gives "".
                put("belongUnit", edtUnit.text?.trim().toString())
                // Takes the code of the first selected tag; the purpose check above makes sure
                // there is one.
                put("travelPurpose", tagList.filter { it.isSelected }.firstOrNull()?.code)
            }
            mPresenter.insertCustomization(gson.toJson(requestData))
        }
    }

    /**
     * 时间选择器
     */
    private fun pickTime(textView: TextView) {
        // Opens at the current hour and minute and allows the whole day.
        TimePicker(this, 3).apply {
            setSelectedItem(DateUtils.getHour(), DateUtils.getMinute())
            setRangeStart(0, 0)//00:00
            setRangeEnd(23, 59)//23:59
            setTopLineVisible(false)
            setGravity(Gravity.BOTTOM)
            setUseWeight(true)
            setSubmitTextSize(14)
            setCancelTextSize(14)
            setDividerColor(Color.parseColor("#999999"))
            setResetWhileWheel(false)
            setDividerRatio(0.2f)
            setOnTimePickListener(object : TimePicker.OnTimePickListener {
                override fun onTimePicked(hour: String, minute: String) {
                    // Overwrites the field each time, so picking again replaces the earlier time.
                    textView.text = "$hour:$minute"
                }
            })
        }.show()
    }


    // On failure nothing happens here, so the filled form stays and can be sent again.
    override fun insertCustomizationResult(isSucess: Boolean, customizationCode: String?) {
        if (isSucess){
            ARouter.getInstance().build("/user/InitiateCustomizationActivity")
                .withString("customizationCode",customizationCode)
                .withString("startSiteName",startSite?.name)
                .withString("endSiteName",endSite?.name)
                .withString("time","出发 ${String.emptyLineValue(startTime.text?.toString())}     返程 ${String.emptyLineValue(endTime.text?.toString())}")
                .navigation(this,LoginNavigationCallbackImpl())
            // Closes the form once the follow-up screen is started, so going back skips it.
            finish()
        }
    }

    /**
     * 站点选择页返回的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code, or a missing intent, is ignored.
        if (resultCode == 0x1024 && data != null) {
            // A missing TYPE_CODE defaults to 0 and fills the start site; any value other than 0
            // fills the end site.
            val typeCode = data.getIntExtra("TYPE_CODE", 0)
            if (typeCode == 0) {
                // as? yields null when the extra is absent or of another type, which clears both
                // the bean and the shown name.
                startSite = data.getSerializableExtra("RESULTDATA") as? LocationSiteBean
                startSiteName.text = String.emptyValue(startSite?.name)
            } else {
                endSite = data.getSerializableExtra("RESULTDATA") as? LocationSiteBean
                endSiteName.text = String.emptyValue(endSite?.name)
            }
        }
    }

    override fun getContentLayoutId() = R.layout.activity_customized
    override fun getStatusBar() = 0
}
