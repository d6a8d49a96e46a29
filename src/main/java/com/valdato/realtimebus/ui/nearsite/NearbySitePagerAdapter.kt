/*
 * Pages through a given list of prebuilt views: each page is added to the pager when needed and
 * removed when destroyed, with the view itself as the page key.
 */
package com.valdato.realtimebus.ui.nearsite

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class NearbySitePagerAdapter(private var mViewList: List<View>?) : PagerAdapter() {

    override fun getCount(): Int {
        // A null list counts as zero pages.
        return mViewList?.size ?: 0
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Needs a non-null list; the returned view is the key that isViewFromObject matches by
     * equality.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        (container as ViewPager).addView(mViewList!![position])
        return mViewList!![position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        return super.getItemPosition(`object`)
    }
}
