// Replacement for MagicIndicator (not served here): a text title that takes selectedColor when its page is
// selected and normalColor otherwise.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor, mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    /** The colour fraction of the way from one colour to another, channel by channel. */
    public static int blend(int from, int to, float fraction) {
        // blend is not in MagicIndicator, whose ColorTransitionPagerTitleView fades with
        // ArgbEvaluatorHolder.eval; here each byte, alpha included, moves linearly and truncates:
        // 0x00 to 0xFF at 0.5 gives 0x7F.
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xFF, b = (to >>> shift) & 0xFF;
            result |= ((int) (a + (b - a) * fraction) & 0xFF) << shift;
        }
        return result;
    }
}
