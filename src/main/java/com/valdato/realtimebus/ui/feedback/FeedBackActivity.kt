/*
 * Hosts two feedback pages in a ViewPager: a submission form and the user's list of past feedback,
 * with a MagicIndicator tab strip bound to the pager. initView builds both fragments, the pager
 * adapter and the navigator. When the form fragment fires its listener, the pager moves to the
 * list tab and the list refreshes. Picked images come back through onActivityResult with result
 * code 10012 and are handed to the form fragment. The presenter's two result callbacks have empty
 * bodies here.
 */
package com.valdato.realtimebus.ui.feedback

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.realtimebus.R
import com.valdato.realtimebus.ui.feedback.fragment.FeedBackFragment
import com.valdato.realtimebus.ui.feedback.fragment.FeedBackListFragment
import com.valdato.realtimebus.widget.LinePagerrGradientIndicator
import kotlinx.android.synthetic.main.activity_feedback.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import java.io.Serializable

/**
 * 意见反馈
 */
@Route(path = "/user/FeedBackActivity")
class FeedBackActivity : BaseActivity<FeedBackContract.View, FeedBackContract.Presenter>(), FeedBackContract.View {


    private var mFragmentAdapter: FeedBackActivity.FragmentAdapter? = null

    /**
     * Tab titles. Their order must match mFragmentList, because index i titles fragment i in both
     * the pager adapter and the navigator.
     */
    private val mTabItemList: List<String> = mutableListOf("我要反馈", "我的反馈")

    private var mFragmentList: java.util.ArrayList<Fragment> = java.util.ArrayList()

    /**
     * Assigned in initView. onActivityResult and the form listener dereference these fields, so
     * they rely on initView having run first.
     */
    private lateinit var mFeedBackFragment: FeedBackFragment
    private lateinit var mFeedBackListFragment: FeedBackListFragment

    override fun getContentLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override var mPresenter: FeedBackContract.Presenter = FeedBackPresenter()

    override fun getStatusBar(): Int {
        return 0
    }


    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener {
            finish()
        }
        mFeedBackFragment = FeedBackFragment()
        mFeedBackListFragment = FeedBackListFragment()
        mFragmentList.add(mFeedBackFragment)
        mFragmentList.add(mFeedBackListFragment)

        mFragmentAdapter = FragmentAdapter(mFragmentList, mTabItemList, supportFragmentManager)
        pager_fragement.adapter = mFragmentAdapter
        // With only two pages, keeping one neighbour offscreen leaves both fragments created while
        // either tab is shown.
        pager_fragement.offscreenPageLimit = 1

        var commonNavigator: CommonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerrGradientIndicator(context)
                indicator.mode = 2
                indicator.lineHeight = 10.0f;
                indicator.roundRadius = 8.0f;
                indicator.lineWidth = 130.0f;
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val view = ColorTransitionPagerTitleView(context)
                view.normalColor = Color.parseColor("#666666")
                view.selectedColor = Color.parseColor("#007EFD")
                view.text = mTabItemList[index]
                // Tapping a title jumps the pager to that tab's index.
                view.setOnClickListener {
                    pager_fragement.currentItem = index
                }
                return view
            }

            override fun getCount(): Int {
                // Returns the list size either way; an empty list gives 0.
                return if (mTabItemList.isEmpty()) 0 else mTabItemList.size
            }
        }
        magic_indicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator, so the tab strip
        // follows swipes.
        ViewPagerHelper.bind(magic_indicator, pager_fragement)


        // Index 1 is the "我的反馈" list tab. Refreshing it after the switch lets a newly submitted
        // entry show up.
        mFeedBackFragment.setListener { it ->
            pager_fragement.currentItem = 1
            mFeedBackListFragment.refreshData()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on resultCode, not requestCode, so any request returning 10012 lands here.
        // Other codes are ignored.
        when (resultCode) {
            10012 ->{
                var result: Serializable? = data?.getSerializableExtra("imageList")
                // The extra is only checked to be a list; its elements are taken as strings. An
                // empty list is not passed on.
                if (result != null && result is MutableList<*>) {
                    val list: MutableList<String> = result as MutableList<String>
                    if (list.isNotEmpty()) {
                        mFeedBackFragment.setImageList(list)
                    }
                }
            }

        }
    }

    /**
     * Serves fragments and titles by position from the lists it is given. Both lists must be the
     * same length as the page count.
     */
    class FragmentAdapter(
        var mfragmentList: List<Fragment>,
        var mtabItemList: List<String>,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return mfragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return mfragmentList.get(position)
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
         * rebuilds pages instead of keeping them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mtabItemList.get(position)
        }
    }


    override fun uploadFileResult(mFileList: List<String>?, isError: Boolean) {

    }


    override fun addFeedBackResult(tag: Boolean) {

    }
}
