/*
 * Builds one RecyclerView item decoration that draws a line of the same colour and width on all
 * four sides of every item. The default is a 10-unit light grey line, and the constructors can
 * override the width, the colour, or both.
 */
package com.valdato.realtimebus.ui.riding;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.valdato.commonlib.widget.divider.Y_Divider;
import com.valdato.commonlib.widget.divider.Y_DividerBuilder;
import com.valdato.commonlib.widget.divider.Y_DividerItemDecoration;

public class RecycleViewDivider extends Y_DividerItemDecoration {
 
    /**
     * Line thickness handed to Y_DividerBuilder for every side; it stays 10 unless the
     * three-argument constructor replaces it.
     */
    private int width = 10;
    private int color = Color.parseColor("#FAFAFA");

    public RecycleViewDivider(Context context) {
        super(context);
    }
 
    public RecycleViewDivider(Context context, int width, int color) {
        super(context);
        this.width = width;
        this.color = color;
    }
    public RecycleViewDivider(Context context, int color) {
        super(context);
        this.color = color;
    }
 
    /**
     * The position is ignored, so each item gets an identical four-sided border and a new divider
     * object is built on each call.
     */
    @Nullable
    @Override
    public Y_Divider getDivider(int itemPosition) {
        //分割线画笔，色值，宽度
        Y_Divider divider = new Y_DividerBuilder()
                .setRightSideLine(true,color,width,0,0)
                .setBottomSideLine(true,color,width,0,0)
                .setTopSideLine(true,color,width,0,0)
                .setLeftSideLine(true,color,width,0,0)
                .create();
        return divider;
    }
}
