// Replacement for MagicIndicator (not served here): d_2 is the name that FeedBackActivity and TransactionQueryActivity
// use for the IPagerTitleView; the built-in title views have this name too.
package w1;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public interface d_2 extends IPagerTitleView {
}
