/*
 * Draws a vertical list of items and selects the one between the two divider lines at the centre.
 * currentItem is the selected index and scroll is the pixel offset of an unfinished drag. onDraw
 * places item i at centerY + (i - currentItem) * rowHeight - scroll. onTouchEvent moves scroll
 * while the finger is down, and on release setCurrentItem turns the offset into whole rows and
 * sets scroll back to zero.
 */
package com.valdato.realtimebus.widget.pickerview.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valdato.realtimebus.widget.pickerview.wheelview.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：竖直排列的选项，中间两条分割线之间的一项为选中项；拖动滚动，松手后停在最近的一项，点选上下的项也可选中。
 */
public class WheelView extends View {

    /** FILL：分割线横贯整个宽度；WRAP：只包住选中项的文字 */
    public enum DividerType {
        FILL, WRAP
    }

    private static final int VISIBLE_ITEMS = 7;
    private List<?> items = new ArrayList<>();
    private int currentItem;
    /**
     * scroll is the drag offset in pixels from currentItem, positive when later items move up
     * toward the centre; downY is where the gesture began and lastY is the last move position.
     */
    private float scroll, downY, lastY;
    private float lineSpacingMultiplier = 1.6f;
    private DividerType dividerType = DividerType.FILL;
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG), centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outPaint.setColor(0xFFA8A8A8);
        centerPaint.setColor(0xFF2A2A2A);
        dividerPaint.setColor(0xFFD5D5D5);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setItems(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        setCurrentItem(currentItem);
    }

    public void setCurrentItem(int index) {
        // Clamps into 0..size-1; for an empty list min(index, -1) gives -1 and max with 0 makes
        // currentItem 0. Resetting scroll drops any drag offset.
        currentItem = Math.max(0, Math.min(index, items.size() - 1));
        scroll = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 文字大小，单位 sp */
    public void setTextSize(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        outPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setTextColorOut(int color) {
        outPaint.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setDividerType(DividerType type) {
        dividerType = type;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = Math.max(1f, multiplier);
        requestLayout();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    private String textOf(Object item) {
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: with 30 px text and multiplier 1.6 a row is 48 px, so the
        // view is 336 px tall.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), centerY = getHeight() / 2f, x = getWidth() / 2f;
        Paint.FontMetrics fm = centerPaint.getFontMetrics();
        // Offset from a row's centre line to the text baseline; ascent is negative, so this
        // centres the glyphs vertically on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - currentItem) * h - scroll;
            if (y < -h || y > getHeight() + h) continue;
            // Only the row within half a row of the centre uses centerPaint, so during a drag the
            // highlight moves as soon as another row crosses the midpoint.
            canvas.drawText(textOf(items.get(i)), x, y + baseline, Math.abs(y - centerY) < h / 2 ? centerPaint : outPaint);
        }
        float left = 0, right = getWidth();
        if (dividerType == DividerType.WRAP && !items.isEmpty()) {
            float w = centerPaint.measureText(textOf(items.get(currentItem))) / 2 + h / 2;
            left = x - w;
            right = x + w;
        }
        canvas.drawLine(left, centerY - h / 2, right, centerY - h / 2, dividerPaint);
        canvas.drawLine(left, centerY + h / 2, right, centerY + h / 2, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // Adds the finger's movement since the last event, where moving up is a positive step;
            // with currentItem 2 of 5 and 50 px rows, scroll stays within -100..100.
            case MotionEvent.ACTION_MOVE:
                // 不能拖过第一项和最后一项
                scroll = Math.max(-currentItem * h, Math.min((items.size() - 1 - currentItem) * h, scroll + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A release within the touch slop of the down point counts as a tap and picks the
                // row under the finger: a tap at y 280 in a 350 px view with 50 px rows gives
                // round(2.1) = 2. Otherwise the drag is rounded to whole rows, so a scroll of 130
                // gives 3.
                int step = Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        ? Math.round((event.getY() - getHeight() / 2f) / h) : Math.round(scroll / h);
                setCurrentItem(currentItem + step);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only settles the drag on the nearest row and never counts as
                // a tap.
                setCurrentItem(currentItem + Math.round(scroll / h));
                return true;
            default:
                return true;
        }
    }
}
