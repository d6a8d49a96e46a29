// Replacement for CalendarView (com.haibin, not served here): a week bar over a ViewPager of months between the
// range's first and last month, each page a MonthView (the class the layout names in app:month_view, else a
// plain one). It keeps the scheme days, the selected day or, once a range listener or range start is set, the
// selected range; reports month changes, intercepted days and range picks. Own code, from the app's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        /** @return true when the day can't be picked */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    private final ViewPager mPager;
    private final String mMonthViewClass;
    private Calendar mMin = Calendar.of(1971, 1, 1), mMax = Calendar.of(2055, 12, 31);
    private final Calendar mToday;
    private final Map<Integer, Calendar> mSchemes = new HashMap<>();
    private Calendar mSelected, mRangeStart, mRangeEnd;
    private boolean mRangeMode;
    private OnMonthChangeListener mMonthChangeListener;
    private OnCalendarInterceptListener mInterceptListener;
    private OnCalendarRangeSelectListener mRangeSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String monthView = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) monthView = attrs.getAttributeValue(i);
        }
        mMonthViewClass = monthView;
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        float density = getResources().getDisplayMetrics().density;
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFF999999);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekBar.addView(text, new LayoutParams(0, (int) (32 * density), 1f));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPager = new ViewPager(context);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return indexOf(mMax.getYear(), mMax.getMonth()) + 1;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MonthView view = newMonthView();
                view.mParent = CalendarView.this;
                view.mYear = yearAt(position);
                view.mMonth = monthAt(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mMonthChangeListener != null) mMonthChangeListener.onMonthChange(yearAt(position), monthAt(position));
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (6 * 48 * density)));
        mPager.setCurrentItem(indexOf(mToday.getYear(), mToday.getMonth()), false);
    }

    private MonthView newMonthView() {
        if (mMonthViewClass != null) {
            try {
                return (MonthView) getContext().getClassLoader().loadClass(mMonthViewClass)
                        .getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("month_view " + mMonthViewClass, e);
            }
        }
        return new MonthView.Default(getContext());
    }

    private int indexOf(int year, int month) {
        int index = (year - mMin.getYear()) * 12 + month - mMin.getMonth();
        int last = (mMax.getYear() - mMin.getYear()) * 12 + mMax.getMonth() - mMin.getMonth();
        return Math.max(0, Math.min(index, last));
    }

    private int yearAt(int position) {
        return mMin.getYear() + (mMin.getMonth() - 1 + position) / 12;
    }

    private int monthAt(int position) {
        return (mMin.getMonth() - 1 + position) % 12 + 1;
    }

    Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.of(year, month, day);
        Calendar scheme = mSchemes.get(calendar.key());
        if (scheme != null) calendar.setScheme(scheme.getScheme());
        return calendar;
    }

    private boolean inRange(Calendar c) {
        return c.key() >= mMin.key() && c.key() <= mMax.key();
    }

    boolean isEnabled(Calendar c) {
        return inRange(c) && (mInterceptListener == null || !mInterceptListener.onCalendarIntercept(c));
    }

    boolean isSelected(Calendar c) {
        if (!mRangeMode) return c.equals(mSelected);
        if (mRangeStart == null) return false;
        return mRangeEnd == null ? c.equals(mRangeStart) : c.key() >= mRangeStart.key() && c.key() <= mRangeEnd.key();
    }

    void onDayClick(Calendar c) {
        if (!inRange(c)) {
            if (mRangeSelectListener != null) mRangeSelectListener.onCalendarSelectOutOfRange(c);
            return;
        }
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(c)) {
            mInterceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        if (!mRangeMode) {
            mSelected = c;
        } else if (mRangeStart == null || mRangeEnd != null || c.key() < mRangeStart.key()) {
            mRangeStart = c;
            mRangeEnd = null;
            if (mRangeSelectListener != null) mRangeSelectListener.onCalendarRangeSelect(c, false);
        } else {
            // No check on the range's length is made, so onSelectOutOfRange is never called,
            // unlike the library, which calls it when a picked range is shorter or longer than its
            // set limits.
            mRangeEnd = c;
            if (mRangeSelectListener != null) mRangeSelectListener.onCalendarRangeSelect(c, true);
        }
        redraw();
    }

    private void redraw() {
        for (int i = 0; i < mPager.getChildCount(); i++) mPager.getChildAt(i).invalidate();
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        int year = getCurrentYear(), month = getCurrentMonth();
        mMin = Calendar.of(minYear, minMonth, minDay);
        mMax = Calendar.of(maxYear, maxMonth, maxDay);
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(indexOf(year, month), false);
    }

    public Calendar getMinRangeCalendar() {
        return mMin;
    }

    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) for (Calendar c : schemes.values()) mSchemes.put(c.key(), c);
        redraw();
    }

    /**
     * Only the month page moves here: the day argument is ignored and the selection stays as it
     * was, unlike the library, which also selects that day.
     */
    public void scrollToCalendar(int year, int month, int day) {
        mPager.setCurrentItem(indexOf(year, month), false);
    }

    public void scrollToPre() {
        mPager.setCurrentItem(mPager.getCurrentItem() - 1, true);
    }

    public void scrollToNext() {
        mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
    }

    private int getCurrentYear() {
        return yearAt(mPager.getCurrentItem());
    }

    private int getCurrentMonth() {
        return monthAt(mPager.getCurrentItem());
    }

    /** Today's year. */
    public int getCurYear() {
        return mToday.getYear();
    }

    /** Today's month, 1..12. */
    public int getCurMonth() {
        return mToday.getMonth();
    }

    /** The picked day, or in range mode the range's first day. */
    public Calendar getSelectedCalendar() {
        return mRangeMode && mRangeStart != null ? mRangeStart : mSelected;
    }

    public void setSelectStartCalendar(Calendar start) {
        mRangeMode = true;
        mRangeStart = start == null ? null : Calendar.of(start.getYear(), start.getMonth(), start.getDay());
        mRangeEnd = null;
        redraw();
    }

    public void setSelectEndCalendar(Calendar end) {
        if (mRangeStart != null && end != null && end.key() >= mRangeStart.key()) {
            mRangeEnd = Calendar.of(end.getYear(), end.getMonth(), end.getDay());
            redraw();
        }
    }

    /** Every day from the range's first to its last, empty until both are picked. */
    public List<Calendar> getSelectCalendarRange() {
        List<Calendar> days = new ArrayList<>();
        if (mRangeStart == null || mRangeEnd == null) return days;
        for (Calendar c = mRangeStart; c.key() <= mRangeEnd.key(); c = Calendar.of(c.getYear(), c.getMonth(), c.getDay() + 1)) {
            days.add(dayOf(c.getYear(), c.getMonth(), c.getDay()));
        }
        return days;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        redraw();
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mRangeSelectListener = listener;
        // Setting this listener alone switches the view to range selection here, unlike the
        // library, where range mode comes from its select mode setting.
        mRangeMode = true;
    }
}
