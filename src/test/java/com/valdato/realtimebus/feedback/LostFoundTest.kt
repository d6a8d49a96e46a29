/*
 * Runs the lost-and-found query flow under Robolectric. The test servers start once per class and
 * a login runs before each test. Two helpers drive pickers by tapping at computed coordinates: one
 * picks a category row on a wheel dialog, the other picks a day in the range-date dialog by
 * stepping to its month and tapping the grid cell. The tests cover the full path from query to
 * result list, detail page and dial intent, and check that the date dialog opens on the preset
 * start's month. They also check that search refuses to run without a category and that an empty
 * range shows a hint row.
 */
package com.valdato.realtimebus.feedback

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.haibin.calendarview.Calendar
import com.valdato.realtimebus.R
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.extension.beforeDay
import com.valdato.realtimebus.feedback.FeedbackSupport.item
import com.valdato.realtimebus.feedback.FeedbackSupport.tap
import com.valdato.realtimebus.ui.lostfound.LostFoundActivity
import com.valdato.realtimebus.ui.lostfound.LostFoundDetailActivity
import com.valdato.realtimebus.ui.lostfound.LostFoundListActivity
import com.valdato.realtimebus.widget.pickerview.wheelview.view.WheelView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class LostFoundTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun setUp() = TestSupport.login()

    /**
     * Every test starts here: it opens the query screen through the Mine-screen route and returns
     * the LostFoundActivity that TestSupport.startNext reports as the next started activity.
     */
    private fun openQuery(): LostFoundActivity =
        TestSupport.startNext(FeedbackSupport.openFromMine("/user/LostFoundActivity"), LostFoundActivity::class.java).get()

    /** 类别选择器里点中第 row 项（与首项相隔 row 行）并确定 */
    private fun pickCategory(activity: LostFoundActivity, row: Int) {
        activity.findViewById<View>(R.id.tvItemType).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val wheel = dialog.findViewById<WheelView>(R.id.options1)
        // Before layout the wheel's height is 0, so the tap below would land on its top edge
        // instead of the intended row.
        TestSupport.waitUntil { wheel.height > 0 }
        // Row 0 taps the vertical centre, and each further row moves down a seventh of the wheel's
        // height; with a height of 700, row 3 gives y = 350 + 300 = 650.
        tap(wheel, wheel.width / 2f, wheel.height / 2f + row * wheel.height / 7f)
        dialog.findViewById<View>(R.id.btnSubmit).performClick()
    }

    /** 在日期范围对话框里翻到 day 所在的月并点这一天 */
    private fun pickDay(dialog: View, day: LocalDate) {
        val title = dialog.findViewById<TextView>(R.id.tvDateTime)
        // The title is compared as text, so the month is zero-padded to match, for example 03 for
        // the third month.
        val want = "%d年%02d月".format(day.year, day.monthValue)
        if (title.text.toString() != want) {
            // The shown month is parsed back from characters 0–3 (year) and 5–6 (month), so it
            // relies on the same title layout as the wanted string.
            val shown = title.text.toString().let { YearMonth.of(it.substring(0, 4).toInt(), it.substring(5, 7).toInt()) }
            // One arrow click is followed by a wait for the exact wanted title, so the target
            // month can be at most one month from the shown one.
            dialog.findViewById<View>(if (YearMonth.from(day) < shown) R.id.llLeft else R.id.llRight).performClick()
            TestSupport.waitUntil { title.text.toString() == want }
        }
        // The calendar's month pager is the first direct child that is a ViewPager; first throws
        // if there is none.
        val pager = dialog.findViewById<ViewGroup>(R.id.cvDailyPlan).let { cv -> (0 until cv.childCount).map { cv.getChildAt(it) }.first { it is ViewPager } as ViewPager }
        lateinit var month: View
        // The visible month page is the child whose left edge equals the pager's current scrollX;
        // the lateinit captures it inside the wait.
        TestSupport.waitUntil { (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX && it.width > 0 }?.also { month = it } != null }
        // The grid starts on Sunday: dayOfWeek.value % 7 turns Sunday (7) into column 0. For a
        // month starting on Wednesday (3), day 10 gives cell 3 + 9 = 12, which is column 5 of row
        // 1.
        val cell = day.withDayOfMonth(1).dayOfWeek.value % 7 + day.dayOfMonth - 1
        // Taps the centre of that cell in a grid of 7 columns by 6 rows.
        tap(month, (cell % 7 + 0.5f) * month.width / 7, (cell / 7 + 0.5f) * month.height / 6)
    }

    @Test
    fun queryLostItemsForRangeAndCategoryThenOpenOneAndDial() {
        val activity = openQuery()
        activity.findViewById<View>(R.id.llDate).performClick()
        // The dialog is looked up by its fragment tag and used only after its view is laid out,
        // because pickDay needs real sizes.
        TestSupport.waitUntil { activity.supportFragmentManager.findFragmentByTag("PickRangeDateDialog")?.view?.isLaidOut == true }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("PickRangeDateDialog") as DialogFragment).requireView()
        val today = LocalDate.now()
        // The first pick is the range start and the second is its end, three days later.
        pickDay(dialog, today.minusDays(3))
        pickDay(dialog, today)
        dialog.findViewById<View>(R.id.tvSub).performClick()
        // Only the first six characters of the start label are compared, which is the zero-padded
        // month and day part.
        assertEquals("%02d月%02d日".format(today.minusDays(3).monthValue, today.minusDays(3).dayOfMonth),
            activity.findViewById<TextView>(R.id.tvStart).text.toString().substring(0, 6))
        pickCategory(activity, 0)
        assertEquals("手机", activity.findViewById<TextView>(R.id.tvItemType).text.toString())
        activity.findViewById<View>(R.id.tvSearch).performClick()

        val list = TestSupport.startNext(activity, LostFoundListActivity::class.java).get()
        // The list screen receives the start date as an ISO string, which is what
        // LocalDate.toString produces.
        assertEquals(today.minusDays(3).toString(), list.intent.getStringExtra("startDate"))
        val rows = list.findViewById<RecyclerView>(R.id.rvData)
        TestSupport.waitUntil { item(rows, 0).findViewById<TextView>(R.id.tvLostCode) != null }
        // The backend fixture yields exactly one record for this range and category.
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("SW20240501", item(rows, 0).findViewById<TextView>(R.id.tvLostCode).text.toString())
        item(rows, 0).performClick()

        val detail = TestSupport.startNext(list, LostFoundDetailActivity::class.java).get()
        assertEquals("手机", detail.findViewById<TextView>(R.id.tvType).text.toString())
        assertEquals("1路 湘H10021", detail.findViewById<TextView>(R.id.tvAddress).text.toString())
        // The permission is granted before the click so the call button goes on to fire the dial
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        detail.findViewById<View>(R.id.tvCall).performClick()
        // Robolectric records started intents instead of launching them, so the dial intent can be
        // read back here.
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:07374200101", dial.dataString)
    }

    @Test
    fun dateDialogOpensOnTheMonthOfThePresetStart() {
        val activity = openQuery()
        val today = LocalDate.now()
        // A start date is preset before the dialog opens; the picks below target the 10th and 12th
        // of the previous month, so pickDay only has to step one month from the month the dialog
        // opens on.
        activity.startCalendar = Calendar().beforeDay(today.dayOfMonth + 5)
        activity.findViewById<View>(R.id.llDate).performClick()
        TestSupport.waitUntil { activity.supportFragmentManager.findFragmentByTag("PickRangeDateDialog")?.view?.isLaidOut == true }
        val dialog = (activity.supportFragmentManager.findFragmentByTag("PickRangeDateDialog") as DialogFragment).requireView()
        val day = today.minusMonths(1).withDayOfMonth(10)
        pickDay(dialog, day)
        pickDay(dialog, day.plusDays(2))
        dialog.findViewById<View>(R.id.tvSub).performClick()
        assertEquals("%02d月%02d日".format(day.monthValue, day.dayOfMonth),
            activity.findViewById<TextView>(R.id.tvStart).text.toString().substring(0, 6))
    }

    @Test
    fun searchNeedsCategoryAndEmptyRangeShowsNoData() {
        val activity = openQuery()
        // Searching with no category chosen shows a toast and starts no list screen.
        activity.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals("请选择遗失物品类别", ShadowToast.getTextOfLatestToast())
        // Row 3 selects a different category, one that gives no results in this range.
        pickCategory(activity, 3)
        assertEquals("背包", activity.findViewById<TextView>(R.id.tvItemType).text.toString())
        // Thread.sleep lets real wall-clock time pass before the second search click; it does not
        // advance Robolectric's looper.
        Thread.sleep(1100)
        activity.findViewById<View>(R.id.tvSearch).performClick()
        val list = TestSupport.startNext(activity, LostFoundListActivity::class.java).get()
        val rows = list.findViewById<RecyclerView>(R.id.rvData)
        // The loading dialog is captured right after the list screen starts, so the wait below
        // ends when the query has come back.
        val loading = ShadowDialog.getLatestDialog()
        TestSupport.waitUntil { !loading.isShowing }
        // An empty result is shown as a single hint row at position 0, not as an empty adapter.
        assertEquals("暂无数据", item(rows, 0).findViewById<TextView>(R.id.tvHint).text.toString())
    }
}
