// Temporary placeholder, not a stand-in: RechargingSpotActivity uses the page transformer nested in the given
// MineFragment (mine tab, another area), which is not in the build yet. Delete this file when MineFragment.kt enters it.
package com.valdato.realtimebus.ui.home.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MineFragment {
    public static class MyPageTransform implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
