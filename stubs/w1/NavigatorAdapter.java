// Replacement for MagicIndicator (not served here): NavigatorAdapter is the name that CustomizedShuttleBusActivity
// use for the CommonNavigatorAdapter; its adapter is written under it.
package w1;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
}
