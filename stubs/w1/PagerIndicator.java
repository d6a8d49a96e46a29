// Replacement for MagicIndicator (not served here): PagerIndicator is the name that CustomizedShuttleBusActivity
// use for the IPagerIndicator; LinePagerIndicator has this name too.
package w1;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface PagerIndicator extends IPagerIndicator {
}
