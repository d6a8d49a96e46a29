/*
 * Hosts the transaction query screen for physical cards as four swipeable tabs, each a
 * TransactionQueryFragment built with a different status filter. The titles in mTabItemList and
 * the fragments in mFragmentList are matched by index. The same lists feed both the ViewPager
 * adapter and the MagicIndicator navigator. ViewPagerHelper.bind then keeps the tab strip and the
 * pager in step, so swiping moves the indicator and tapping a title changes the page.
 */
package com.valdato.realtimebus.ui.transactionquery

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.MainContract
import com.valdato.realtimebus.MainPresenter
import com.valdato.realtimebus.R
import com.valdato.realtimebus.widget.LinePagerrGradientIndicator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@Route(path = "/card/TransactionQueryActivity")
class TransactionQueryActivity : BaseActivity<MainContract.View, MainContract.Presenter>(),
    MainContract.View {


    override var mPresenter: MainContract.Presenter = MainPresenter()
    private var mFragmentAdapter: FragmentAdapter? = null
    /**
     * Tab order must match the insertion order into mFragmentList, because both adapters look up
     * titles and pages by the same index.
     */
    private val mTabItemList = mutableListOf<String>("全部", "充值成功", "充值失败", "圈存成功")
    private val mFragmentList: MutableList<Fragment> = mutableListOf()
    private lateinit var mAllFragment: TransactionQueryFragment
    private lateinit var mPaySuccessFragment: TransactionQueryFragment
    private lateinit var mPaFailFragment: TransactionQueryFragment
    private lateinit var mSuccessFragment: TransactionQueryFragment

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.navigationbar_image_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.navigationbar_text_title).setText("实体卡交易查询")

        // The status strings "1", "2" and "3" match the handleStatus codes that
        // TransactionQueryAdapter labels as recharge success, recharge failure and load success,
        // and "" is used for the all tab; the second argument is passed to newInstance unchanged.
        mAllFragment = TransactionQueryFragment().newInstance("", 0)
        mPaySuccessFragment = TransactionQueryFragment().newInstance("1",2)
        mPaFailFragment = TransactionQueryFragment().newInstance("2",1)
        mSuccessFragment = TransactionQueryFragment().newInstance("3",3)



        // Page index follows this add order: all, recharge success, recharge failure, load
        // success.
        mFragmentList.add(mAllFragment)
        mFragmentList.add(mPaySuccessFragment)
        mFragmentList.add(mPaFailFragment)
        mFragmentList.add(mSuccessFragment)


        mFragmentAdapter = FragmentAdapter(
            supportFragmentManager,
            mFragmentList, mTabItemList
        )
        findViewById<ViewPager>(R.id.pagerFragement).adapter = mFragmentAdapter


        val navigator = CommonNavigator(this)
        // In adjust mode the tab titles share the navigator width instead of scrolling.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the title list, while the pager count comes from the
                // fragment list; both hold four entries.
                return mTabItemList?.size ?: 0
            }

            //设置标题正常和选中状态
            override fun getTitleView(
                context: Context, i: Int
            ): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(context)
                // The title color blends between the normal gray and the selected blue as the
                // pager scrolls.
                simplePagerTitleView.normalColor = Color.parseColor("#767676")
                simplePagerTitleView.selectedColor = Color.parseColor("#007EFD")
                simplePagerTitleView.text = mTabItemList?.get(i)
                // Tapping a title sets the pager page directly; the binding below then moves the
                // indicator to match.
                simplePagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.pagerFragement).currentItem = i
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                // A gradient underline with fixed dimensions; the start and end interpolators make
                // the line stretch and then catch up during a page swipe.
                val indicator = LinePagerrGradientIndicator(context)
                indicator.mode = 1
                indicator.lineHeight = 10f
                indicator.roundRadius = 8f
                indicator.lineWidth = 130f
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = navigator
        // Forwards the pager's scroll and selection events to the indicator, so the indicator
        // follows swipes.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magicIndicator),findViewById<ViewPager>(R.id.pagerFragement))

    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_transactionquery
    }

    override fun getStatusBar(): Int {
        return 0
    }

    /**
     * Serves the prebuilt fragments by position, with titles from the matching index in the tab
     * list; its constructor parameters shadow the activity fields of the same name.
     */
    inner class FragmentAdapter(
        fm: FragmentManager,
        private val mFragmentList: List<Fragment>,
        private val mTabItemList: MutableList<String>
    ) :
        FragmentStatePagerAdapter(fm) {

        override fun getCount(): Int {
            return mFragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabItemList?.get(position)
        }

        /**
         * Returning POSITION_NONE makes every page count as changed on notifyDataSetChanged, so
         * FragmentStatePagerAdapter recreates all pages on a refresh.
         */
        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE: 刷新时重建所有页面
            return PagerAdapter.POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            // Returns the same instance each time instead of creating a new one, so the arguments
            // set by newInstance are kept.
            return mFragmentList.get(position)
        }
    }
}
