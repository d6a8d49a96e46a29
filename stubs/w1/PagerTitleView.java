// Replacement for MagicIndicator (not served here): PagerTitleView is the name that CustomizedShuttleBusActivity
// use for the IPagerTitleView; the built-in title views have this name too.
package w1;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface PagerTitleView extends IPagerTitleView {
}
