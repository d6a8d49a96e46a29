/*
 * Sizes itself from the width alone: onMeasure passes the width spec for both dimensions, so a
 * cell 300 px wide is also 300 px tall.
 */
package com.valdato.realtimebus.widget.sortableninephoto;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 九宫格里的图片：高度等于宽度的方形 ImageView，图片居中裁剪填满。
 */
public class BGAImageView extends AppCompatImageView {

    public BGAImageView(Context context) {
        this(context, null);
    }

    public BGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
