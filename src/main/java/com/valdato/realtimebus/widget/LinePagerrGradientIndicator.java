/*
 * Page-indicator line whose drawing is replaced by a rounded rectangle filled with a two-stop blue
 * linear gradient across the current line rectangle.
 */
package com.valdato.realtimebus.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class LinePagerrGradientIndicator extends LinePagerIndicator {

    public LinePagerrGradientIndicator(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = {0xff007EFD, 0xff42A0FF};
        // Rebuilt every frame because the line rect moves and resizes as pages scroll. Null
        // positions spread the two colours evenly from the top-left to the bottom-right corner,
        // and CLAMP keeps the end colours outside that span.
        LinearGradient linearGradient = new LinearGradient(getLineRect().left, getLineRect().top,
                getLineRect().right, getLineRect().bottom, colors, null, Shader.TileMode.CLAMP);
        getPaint().setShader(linearGradient);
        canvas.drawRoundRect(getLineRect(), getRoundRadius(), getRoundRadius(), getPaint());
    }
}
