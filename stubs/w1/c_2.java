// Replacement for MagicIndicator (not served here): c_2 is the name that FeedBackActivity and TransactionQueryActivity
// use for the IPagerIndicator; LinePagerIndicator has this name too.
package w1;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c_2 extends IPagerIndicator {
}
