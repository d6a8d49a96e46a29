// Replacement for MagicIndicator (not served here): a_2 is the name that FeedBackActivity and TransactionQueryActivity
// use for the CommonNavigatorAdapter; their adapters are written under it.
package w1;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class a_2 extends CommonNavigatorAdapter {
}
