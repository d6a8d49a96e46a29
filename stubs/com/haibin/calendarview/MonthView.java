// Replacement for CalendarView (com.haibin, not served here): one month as a grid of 7 columns (Sunday first) by
// 6 rows; a subclass draws each day through onDrawSelected / onDrawScheme / onDrawText, and a tap on a day goes
// to the CalendarView. Own code, written from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class MonthView extends View {
    protected int mItemWidth, mItemHeight;
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = paint(0xFF333333), mSchemeTextPaint = paint(0xFFFFFFFF),
            mSchemePaint = paint(0xFF007EFD);
    final Paint mSelectedPaint = paint(0x33007EFD), mDisabledTextPaint = paint(0xFFCCCCCC);
    CalendarView mParent;
    int mYear, mMonth;
    private float mDownX, mDownY;

    public MonthView(Context context) {
        super(context);
        float size = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mSchemeTextPaint, mDisabledTextPaint}) {
            p.setTextSize(size);
            p.setTextAlign(Paint.Align.CENTER);
        }
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    /** @return whether the scheme is drawn too */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Called before each drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    private int firstCell() {
        return Calendar.of(mYear, mMonth, 1).getWeek();
    }

    private int dayCount() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mItemWidth = w / 7;
        mItemHeight = h / 6;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mParent == null) return;
        onPreviewHook();
        // Only this month's days are drawn, so the leading and trailing cells of the grid stay
        // blank, unlike the library, which by default fills them with the neighbouring months'
        // days.
        int first = firstCell();
        for (int day = 1, n = dayCount(); day <= n; day++) {
            int cell = first + day - 1, x = cell % 7 * mItemWidth, y = cell / 7 * mItemHeight;
            Calendar calendar = mParent.dayOf(mYear, mMonth, day);
            boolean hasScheme = calendar.hasScheme(), selected = mParent.isSelected(calendar);
            if (selected ? onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme : hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mParent != null && mItemWidth > 0 && mItemHeight > 0) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop) return true;
            int col = Math.min((int) (event.getX() / mItemWidth), 6), row = (int) (event.getY() / mItemHeight);
            int day = row * 7 + col - firstCell() + 1;
            if (day >= 1 && day <= dayCount()) {
                performClick();
                mParent.onDayClick(mParent.dayOf(mYear, mMonth, day));
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The month view used when the layout names none: selection as a tinted cell, scheme as a dot. */
    static class Default extends MonthView {
        Default(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 6f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                    mParent.isEnabled(calendar) ? mCurMonthTextPaint : mDisabledTextPaint);
        }
    }
}
