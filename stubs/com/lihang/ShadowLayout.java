// Replacement for ShadowLayout (lihang, not served here): a FrameLayout that draws a rounded background with a
// drop shadow behind its children, in another colour while selected. Attributes (res/values/libs-net.xml):
// hl_cornerRadius, hl_shadowColor, hl_shadowLimit (shadow size), hl_shadowOffsetX/Y, hl_layoutBackground,
// hl_layoutBackground_true (selected).
package com.lihang;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Arrays;

public class ShadowLayout extends FrameLayout {
    /**
     * Only these seven attributes are read, whereas the ShadowLayout library also reads others,
     * such as hl_shadowHidden and its stroke attributes, which have no effect here.
     */
    private static final String[] ATTRS = {"hl_cornerRadius", "hl_shadowColor", "hl_shadowLimit",
            "hl_shadowOffsetX", "hl_shadowOffsetY", "hl_layoutBackground", "hl_layoutBackground_true"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float cornerRadius;
    private float shadowLimit;
    private float offsetX;
    private float offsetY;
    private int shadowColor = 0x2a000000;
    private int background = Color.WHITE;
    private int selectedBackground;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        shadowLimit = 5 * density;
        selectedBackground = background;
        if (attrs != null) readAttributes(context, attrs);
        if (Build.VERSION.SDK_INT < 28) setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        int padX = (int) (shadowLimit + Math.abs(offsetX)), padY = (int) (shadowLimit + Math.abs(offsetY));
        setPadding(getPaddingLeft() + padX, getPaddingTop() + padY, getPaddingRight() + padX,
                getPaddingBottom() + padY);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The attribute ids come from the app's R at run time; obtainStyledAttributes wants them sorted.
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        try {
            boolean hasSelected = false;
            for (int i = 0; i < ATTRS.length; i++) {
                int index = Arrays.binarySearch(sorted, ids[i]);
                if (ids[i] == 0 || !a.hasValue(index)) continue;
                switch (i) {
                    case 0: cornerRadius = a.getDimension(index, 0); break;
                    case 1: shadowColor = a.getColor(index, shadowColor); break;
                    case 2: shadowLimit = a.getDimension(index, shadowLimit); break;
                    case 3: offsetX = a.getDimension(index, 0); break;
                    case 4: offsetY = a.getDimension(index, 0); break;
                    case 5: background = a.getColor(index, background); break;
                    default: selectedBackground = a.getColor(index, background); hasSelected = true;
                }
            }
            if (!hasSelected) selectedBackground = background;
        } finally {
            a.recycle();
        }
    }

    public void setLayoutBackground(int color) {
        background = color;
        selectedBackground = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float padX = shadowLimit + Math.abs(offsetX), padY = shadowLimit + Math.abs(offsetY);
        rect.set(padX, padY, getWidth() - padX, getHeight() - padY);
        paint.setColor(isSelected() ? selectedBackground : background);
        paint.setShadowLayer(shadowLimit, offsetX, offsetY, shadowColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        super.onDraw(canvas);
    }
}
