// Stand-in for the ValnoLix ad SDK (ad service, not served): sets a text with an icon in front.
package com.valnolix.ads.core.ui.widget;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.widget.TextView;

import com.valnolix.ads.common.utils.DensityUtils;

public class TextViewImageHelper {
    /**
     * position: 0 left, 1 top, 2 right, 3 bottom of the text; offsetDp moves the icon down;
     * paddingDp is the gap to the text. Without an icon only the text is set.
     */
    public static void setIcon(TextView textView, Drawable icon, Pair<Float, Float> sizeDp, String text,
                               int position, int offsetDp, int paddingDp) {
        textView.setText(text);
        if (icon == null) {
            return;
        }
        int offset = DensityUtils.dp2px(textView.getContext(), offsetDp);
        icon.setBounds(0, offset, DensityUtils.dp2px(textView.getContext(), sizeDp.first),
                offset + DensityUtils.dp2px(textView.getContext(), sizeDp.second));
        Drawable[] drawables = new Drawable[4];
        drawables[position] = icon;
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(textView.getContext(), paddingDp));
    }
}
