// Stand-in for the ValnoLix ad SDK (ad service, not served): a translucent disc with a white
// border, behind the shake prompt.
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class AnimatedBorderCircleDrawable extends AnimatedBorderRegionDrawable {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedBorderCircleDrawable(Context context) {
        super(context);
        fill.setColor(Color.parseColor("#80000000"));
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius, fill);
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), radius - paint.getStrokeWidth() / 2, paint);
    }
}
