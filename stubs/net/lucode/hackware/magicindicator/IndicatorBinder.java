// Replacement for MagicIndicator (not served here): IndicatorBinder is the name CustomizedShuttleBusActivity uses
// for ViewPagerHelper (its static bind(MagicIndicator, ViewPager)).
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class IndicatorBinder {
    public static void bind(MagicIndicator magicIndicator, ViewPager viewPager) {
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
