/*
 * Lets the user pick a date range and a lost-item category, then opens the lost-item list screen
 * with both passed as route string extras. Categories are read lazily from the app dictionary
 * under item_category. Choosing one stores it in selType and shows its value. Choosing dates
 * replaces startCalendar and endCalendar and redraws both labels through setDate. Search will not
 * navigate until a category has been chosen.
 */
package com.valdato.realtimebus.ui.lostfound

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.haibin.calendarview.Calendar
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.utils.DateUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.DicModel
import com.valdato.realtimebus.entity.LostFoundItem
import com.valdato.realtimebus.extension.beforeDay
import com.valdato.realtimebus.extension.current
import com.valdato.realtimebus.extension.fillZero
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.util.AppDict
import com.valdato.realtimebus.widget.pickcalendar.PickRangeDateDialog
import com.valdato.realtimebus.widget.pickerview.picker.builder.OptionsPickerBuilder
import com.valdato.realtimebus.widget.pickerview.picker.view.OptionsPickerView
import com.valdato.realtimebus.widget.pickerview.wheelview.view.WheelView
import kotlinx.android.synthetic.main.activity_lost_found.*

@Route(path = "/user/LostFoundActivity")
class LostFoundActivity :
    BaseActivity<LostFoundContract.View, LostFoundContract.Presenter>(),
    LostFoundContract.View {

    override val isSetStatusBar: Boolean = false

    override fun getContentLayoutId(): Int = R.layout.activity_lost_found

    override fun getStatusBar(): Int = 0

    override var mPresenter: LostFoundContract.Presenter = LostFoundPresenter()

    // The value is resolved on first use, so the dictionary is read only when the picker opens or
    // its items are indexed.
    private val types by lazy {
        AppDict.getDicInstance().getItems("item_category")
    }


    // Builds the HTML for one label: month and day, then the weekday name in a smaller font of
    // another colour. Callers pass the result through Html.fromHtml. For example, week 3 renders
    // 星期三 after the date.
    private fun dateWeek(cal: Calendar): String {
        return StringBuilder()
            .append("${cal.month.fillZero()}月${cal.day.fillZero()}日")
            .append("<font color='#595959'><small>")
            .append(weekFormat(cal.week))
            .append("</small></font>")
            .toString()
    }

    // This calendar goes to PickRangeDateDialog as its last argument, alongside the current range.
    private var pickStartCalendar = Calendar().beforeDay(60)
    var startCalendar = Calendar().beforeDay(7)
    var endCalendar = Calendar().current()

    // Applies the shared picker styling and the starting wheel position. A position of -1, which
    // indexOf returns when nothing matches, becomes 0, so the first item is preselected.
    private fun initPick(pickerBuilder: OptionsPickerBuilder, position: Int): OptionsPickerBuilder {
        return pickerBuilder.setDividerColor(Color.parseColor("#B7BDC7"))
            .setSelectOptions(if (position == -1) 0 else position)
            .setBgColor(Color.WHITE)
            .setSubmitColor(Color.parseColor("#1E72FF"))
            .setCancelColor(Color.parseColor("#666666"))
            .setContentTextSize(18)  //设置文字大小
            .setTitleSize(14)
            .setSubCalSize(14)
            .setLayoutBgRes(R.drawable.shape_bottom_top)
            .setLineSpacingMultiplier(2f)
            .setDividerType(WheelView.DividerType.FILL)
            .setTitleBgColor(Color.WHITE)
            .setTextColorOut(Color.parseColor("#999999"))
            .isRestoreItem(true)
            .isCenterLabel(true)
    }

    private var selType: DicModel? = null
    // Opens a one-level options picker over the given list and preselects the current selType.
    // Before any choice, indexOf returns -1, which is clamped to 0. On confirm, only options1 is
    // used: it indexes types and updates the label.
    private fun pickType(appDictTypePickList: MutableList<DicModel>) {
        val selectOptions = appDictTypePickList.indexOf(selType)
        val pickView =
            initPick(
                OptionsPickerBuilder(this) { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    selType = types[options1]
                    tvItemType.text = selType?.value
                }, if (selectOptions < 0) 0 else selectOptions
            )
                .build<DicModel>()
        pickView.setPicker(appDictTypePickList)
        pickView.show()
    }

    // Redraws both date labels from the current calendars. It runs once at startup and again after
    // each range pick.
    fun setDate(){
        tvStart.text = Html.fromHtml(dateWeek(startCalendar))
        tvEnd.text = Html.fromHtml(dateWeek(endCalendar))
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener { finish() }
        // Makes tlFlow the title bar and sets the navigation bar colour and dark icons. The
        // settings take effect when init() is called.
        ImmersionBar.with(this,false).apply {
            titleBar(R.id.tlFlow)
            navigationBarColor(R.color.statusbar_color)
            navigationBarDarkIcon(true)
            fullScreen(false)
        }.init()


        // Opens the feedback screen with from=1 and routes the navigation through
        // LoginNavigationCallbackImpl.
        tvFeedback.clickRepeatN {
            ARouter.getInstance().build("/user/FeedBackActivity")
                .withInt("from", 1).navigation(this,LoginNavigationCallbackImpl())
        }

        llDate.clickRepeatN {
            // Every tap builds a new dialog seeded with the current range. Its listener writes the
            // picked dates back and refreshes the labels.
            PickRangeDateDialog().newInstance(startCalendar, endCalendar,false,pickStartCalendar).let {
                val ft = supportFragmentManager.beginTransaction().apply {
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                }
                it.setOnPickDateDialogListener(object :
                    PickRangeDateDialog.OnPickDateDialogListener {
                    override fun pickDate(
                        startDate: Calendar,
                        endDate: Calendar
                    ) {
                        startCalendar = startDate
                        endCalendar = endDate
                        setDate()
                    }
                })
                it.show(ft, "PickRangeDateDialog")
            }
        }

        tvItemType.clickRepeatN {
            pickType(types)
        }
        // The date calendars always hold values, so only the category is checked. Both dates are
        // formatted with DATE_YEAR_MONTH_DAY from timeInMillis. The category's code, not its
        // display value, is sent as lostType.
        tvSearch.clickRepeatN {
            if (selType == null) {
                showMessage("请选择遗失物品类别")
                return@clickRepeatN
            }
            ARouter.getInstance().build("/user/LostFoundListActivity")
                .withString("startDate", DateUtils.DATE_YEAR_MONTH_DAY.format(startCalendar.timeInMillis))
                .withString("endDate", DateUtils.DATE_YEAR_MONTH_DAY.format(endCalendar.timeInMillis))
                .withString("lostType", selType?.code).navigation()
        }

        // Draws the initial range before any picker has been used.
        setDate()
    }


    // Maps 1 through 6 to the names for Monday through Saturday. Any other value, such as 0 or 7,
    // falls through to Sunday.
    private fun weekFormat(week: Int): String {
        return when (week) {
            1 -> "星期一"
            2 -> "星期二"
            3 -> "星期三"
            4 -> "星期四"
            5 -> "星期五"
            6 -> "星期六"
            else -> "星期日"
        }
    }

    override fun showLostFoundList(result: MutableList<LostFoundItem>, isRefresh: Boolean) {
        
    }
}
