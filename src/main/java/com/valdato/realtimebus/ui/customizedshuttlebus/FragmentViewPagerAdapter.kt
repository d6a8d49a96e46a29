/*
 * Serves pager pages by position from a caller-owned fragment list. It keeps that list reference
 * rather than a copy, so the page count follows later changes.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentViewPagerAdapter(
    var fragmentList: MutableList<Fragment>,
    fm: FragmentManager
) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragmentList.get(position)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }


}
