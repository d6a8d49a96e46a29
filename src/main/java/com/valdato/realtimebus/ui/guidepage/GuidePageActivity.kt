/*
 * Runs a two-page swipeable guide with a line indicator kept in step with the pager. initView
 * inflates both pages into mViewList, which both the pager adapter and the navigator adapter read,
 * so page and indicator counts stay equal. Tapping the second page stores "isFirst" as false,
 * opens HomeActivity and finishes this screen.
 */
package com.valdato.realtimebus.ui.guidepage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R
import com.valdato.realtimebus.ui.home.HomeActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView


@Route(path = "/page/GuidePageActivity")
class GuidePageActivity : BaseActivity<MainContract.View, MainContract.Presenter>(), MainContract.View {

    /**
     * Created in initView, so it is null before then; the click handler reaches it through a safe
     * call.
     */
    private var mSPUtils : SPUtils? = null

    override var mPresenter: MainContract.Presenter = MainPresenter()
    /**
     * List order is page order. GuidePagerAdapter and the navigator's getCount both read this same
     * list.
     */
    private var mViewList = ArrayList<View>()

    override fun initView(savedInstanceState: Bundle?) {
        mSPUtils  = SPUtils(this@GuidePageActivity)
        // The pages are inflated with no parent, so the root's layout_ attributes are not applied
        // here; the pager attaches each view later, in instantiateItem.
        var view1 = LayoutInflater.from(this).inflate(R.layout.layout_guide_one, null)
        var view2 = LayoutInflater.from(this).inflate(R.layout.layout_guide_two, null)

        // Only the second page ends the guide, and a tap anywhere on that page counts. The first
        // page has no listener and is only swiped past.
        view2.setOnClickListener {
            // The flag is written before HomeActivity starts, and finish() then takes this screen
            // off the back stack.
            mSPUtils?.putBoolean("isFirst",false)
            val intent = Intent(this,HomeActivity::class.java)
            this.startActivity(intent)
            finish()
        }

        mViewList.add(view1)
        mViewList.add(view2)
        val viewGuidePager = findViewById<ViewPager>(R.id.viewGuidePager)
        val magicIndicator = findViewById<MagicIndicator>(R.id.magicIndicator)
        viewGuidePager.adapter = GuidePagerAdapter(mViewList)
        magicIndicator.setBackgroundColor(Color.LTGRAY)
        val commonNavigator = CommonNavigator(this)
        // In adjust mode the navigator splits its width evenly among its items, so with two pages
        // the indicator line covers half the bar.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // One navigator slot per page, taken from the same list the pager shows.
            override fun getCount(): Int = mViewList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // An empty title view, so the coloured line indicator is the only visible mark of
                // the current page.
                return DummyPagerTitleView(context)
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = context.resources.getDimension(R.dimen.small_navigator_height)
                indicator.setColors(Color.parseColor("#007EFD"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so the line follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator,viewGuidePager)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_guidepage

    override fun getStatusBar(): Int = 0

    /**
     * The pages are built in advance, so instantiateItem attaches the stored view and returns that
     * same view as the page key. isViewFromObject then matches a page to its key by equality, and
     * destroyItem can cast the key back to a View.
     */
    private class GuidePagerAdapter(
            var mDataList: MutableList<View>
    ) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mDataList.get(position))
            return mDataList.get(position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int = mDataList.size

        /**
         * The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps every existing
         * page where it is.
         */
        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }

}
