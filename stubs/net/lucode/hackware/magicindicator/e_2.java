// Replacement for MagicIndicator (not served here): e_2 is the decompiler's name, used by FeedBackActivity and
// TransactionQueryActivity, for ViewPagerHelper (its static bind(MagicIndicator, ViewPager)).
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class e_2 {
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
