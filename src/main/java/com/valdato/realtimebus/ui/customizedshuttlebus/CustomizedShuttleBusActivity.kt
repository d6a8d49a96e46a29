/*
 * Shows two tabs of shuttle lines, each backed by a SchoolLineFragment, in a ViewPager with a
 * MagicIndicator tab strip, plus shortcut views that open other screens through ARouter. A
 * pull-to-refresh container sends refresh and load-more to the fragment on the current page. That
 * fragment reports back through its callRefresh callback, which closes the matching animation. The
 * fragments must be in fragmentList before initNavi gives the adapter to the pager, because the
 * adapter reads that same list.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickN
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.widget.LinePagerrGradientIndicator
import com.valdato.realtimebus.widget.SimplePagerTitleSizeView

import kotlinx.android.synthetic.main.activity_customized_shuttle_bus.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@Route(path = "/user/CustomizedShuttleBusActivity")
class CustomizedShuttleBusActivity :
    BaseActivity<CustomizedShuttleBusContract.View, CustomizedShuttleBusContract.Presenter>() {

    override fun getStatusBar(): Int {
        return 0
    }

    override val isSetStatusBar: Boolean = false
    /**
     * Title order must match fragmentList order, since index 0 is treated as the school line page
     * and index 1 as the recruit page; the tab count comes from this list, not from the fragments.
     */
    private var titleDataList: List<String> = mutableListOf("校园线路","招募线路")
    private var fragmentList: MutableList<Fragment> = ArrayList() // 装载fragment 的列表
    /**
     * Lazy, and it holds the fragmentList reference itself, so fragments added in initView are
     * visible once initNavi first touches the adapter.
     */
    private val fragmentPagerAdapter: FragmentViewPagerAdapter by lazy { FragmentViewPagerAdapter(fragmentList, supportFragmentManager) }
    /**
     * Page 0 uses newInstance(1) and page 1 uses newInstance(2); the refresh routing in initView
     * depends on that pairing.
     */
    private val schoolLineFragment: SchoolLineFragment by lazy { SchoolLineFragment().newInstance(1) }
    private val recruitFragment: SchoolLineFragment by lazy { SchoolLineFragment().newInstance(2) }




    private fun initNavi() {
        viewPager.adapter = fragmentPagerAdapter
        // 滚动条
        val commonNavigator = CommonNavigator(this)
        // With adjust mode off, each title keeps its own width instead of the bar being split
        // evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerrGradientIndicator(context)
                indicator.mode = 2
                // Sizes are converted from dp, so the line is 4dp tall, rounded by 2dp and 30dp
                // wide; yOffset below is a raw pixel value and is not scaled.
                indicator.lineHeight = DeviceUtils.dip2px(this@CustomizedShuttleBusActivity, 4f).toFloat()
                indicator.roundRadius = DeviceUtils.dip2px(this@CustomizedShuttleBusActivity, 2f).toFloat()
                indicator.lineWidth = DeviceUtils.dip2px(this@CustomizedShuttleBusActivity, 30f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset=24f
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // With no context there is nothing to style, so a plain title without text or
                // click handling is returned.
                if (context == null) {
                    return SimplePagerTitleView(context)
                }
                val simplePagerTitleView = SimplePagerTitleSizeView(context)
                // Normal and selected colors are the same, so the selected tab is not marked by
                // color.
                simplePagerTitleView.normalColor = Color.parseColor("#333333")
                simplePagerTitleView.selectedColor = Color.parseColor("#333333")
                simplePagerTitleView.text = titleDataList[index]
                // Tapping a title moves the pager, and the binding in initNavi then moves the
                // indicator to match.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                // An empty list and size both give 0, so this returns the title count either way.
                return if (titleDataList.isEmpty()) 0 else titleDataList.size
            }
        }
        magicIndicator.navigator = commonNavigator
        // Page 0 is selected before binding so the indicator starts on the first tab.
        viewPager.currentItem = 0
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // titleBar keeps the llNavi bar below the status bar, and fullScreen(false) leaves the
        // navigation bar area alone.
        ImmersionBar.with(this, false)
            .titleBar(R.id.llNavi)
            .navigationBarColor(R.color.statusbar_color)
            .navigationBarDarkIcon(true)
            .fullScreen(false)
            .init()
        // Adding happens here, before initNavi, so the adapter sees both pages on first use.
        fragmentList.add(schoolLineFragment)
        fragmentList.add(recruitFragment)
        ticketBack.setOnClickListener {
            finish()
        }
        // Each shortcut opens its route by path and passes a LoginNavigationCallbackImpl as the
        // navigation callback.
        allLine.clickN {
            ARouter.getInstance().build("/user/AllLineActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        llToRidingCode.clickRepeatN {
            ARouter.getInstance().build("/user/RideCodeActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        llToRidingOrder.clickRepeatN {
            ARouter.getInstance().build("/user/MyOrderActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        llToRidingPassenger.clickRepeatN {
            ARouter.getInstance().build("/user/PassengerManageActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        llToRidingCustom.clickRepeatN {
            ARouter.getInstance().build("/user/CustomizedActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }
        ll_search.clickRepeatN {
            ARouter.getInstance().build("/user/SearchCustomizationSiteActivity")
                .navigation(this, LoginNavigationCallbackImpl())
        }

        // The header can be dragged to 1.5 times its own height.
        smartRefresh.setHeaderMaxDragRate(1.5f)
        smartRefresh.setEnableNestedScroll(true)
        // Refresh goes to the fragment on the current page: item 0 refreshes the school line page,
        // and any other item refreshes the recruit page.
        smartRefresh.setOnRefreshListener {
            if (viewPager.currentItem == 0) {
                shownLineFragment(schoolLineFragment).refreshData()
            } else {
                shownLineFragment(recruitFragment).refreshData()
            }
        }
        smartRefresh.setOnLoadMoreListener {
            if (viewPager.currentItem == 0) {
                shownLineFragment(schoolLineFragment).loadMoreData()
            } else {
                shownLineFragment(recruitFragment).loadMoreData()
            }
        }

        // true closes the refresh animation and false closes load-more. If a fragment never calls
        // this, the spinner stays open.
        schoolLineFragment.callRefresh = { refresh ->
            if (refresh) {
                smartRefresh.finishRefresh()
            } else {
                smartRefresh.finishLoadMore()
            }
        }

        recruitFragment.callRefresh = { refresh ->
            if (refresh) {
                smartRefresh.finishRefresh()
            } else {
                smartRefresh.finishLoadMore()
            }
        }
        initNavi()
    }

    /**
     * Asks the adapter for the fragment it holds at the current position, which can be a different
     * instance from the lazy field. If it is a SchoolLineFragment, the field's callRefresh is
     * copied onto it so its completion still reaches smartRefresh. Otherwise the field itself is
     * used.
     */
    private fun shownLineFragment(fallback: SchoolLineFragment): SchoolLineFragment {
        val shown = fragmentPagerAdapter.instantiateItem(viewPager, viewPager.currentItem) as? SchoolLineFragment
            ?: return fallback
        shown.callRefresh = fallback.callRefresh
        return shown
    }

    /**
     * 轮播条
     */
    private fun initBanner() {
    }


    override var mPresenter: CustomizedShuttleBusContract.Presenter =
        CustomizedShuttleBusPresenter()

    /**
     * Layout that supplies viewPager, magicIndicator, smartRefresh and the shortcut views used
     * above.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_customized_shuttle_bus
    }


}
