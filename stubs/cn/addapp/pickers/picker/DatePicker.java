// Replacement for android-pickers (not served here): the date picker that DrivingRecordActivity uses; it is built
// there in year/month mode (1), the only mode written here. A dialog with a year and a month wheel (NumberPicker)
// kept within the range start..end; "确定" reports the picked year and the month as two digits. Own code, written
// from its caller.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;

public class DatePicker {
    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }

    private final Activity mActivity;
    private int mGravity = Gravity.CENTER, mStartYear = 1970, mStartMonth = 1, mEndYear = 2100, mEndMonth = 12;
    private int mSelectedYear, mSelectedMonth, mTextColor = 0xFF333333;
    private boolean mLineVisible = true, mCanLoop = true;
    private LineConfig mLineConfig = new LineConfig();
    private OnYearMonthPickListener mListener;

    /**
     * The mode argument is never read, so every value builds the same year and month wheels; the
     * library's DatePicker builds different wheels for its day-including modes.
     */
    public DatePicker(Activity activity, int mode) {
        mActivity = activity;
        java.util.Calendar now = java.util.Calendar.getInstance();
        mSelectedYear = now.get(java.util.Calendar.YEAR);
        mSelectedMonth = now.get(java.util.Calendar.MONTH) + 1;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setRangeStart(int year, int month) {
        mStartYear = year;
        mStartMonth = month;
    }

    public void setRangeEnd(int year, int month) {
        mEndYear = year;
        mEndMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        mSelectedYear = year;
        mSelectedMonth = month;
    }

    public void setLineVisible(boolean visible) {
        mLineVisible = visible;
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setSelectedTextColor(int color) {
        mTextColor = color;
    }

    public void setLineConfig(LineConfig config) {
        mLineConfig = config;
    }

    /** The month wheel always follows the year here (its range depends on it). */
    public void setCanLinkage(boolean linkage) {
    }

    /** The two wheels always share the width equally here. */
    public void setWeightEnable(boolean weightEnable) {
    }

    /** The wheels are always the platform's NumberPicker here. */
    public void setWheelModeEnable(boolean wheelMode) {
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        mListener = listener;
    }

    private static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = mActivity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(mActivity);
        TextView cancel = button("取消", 0xFF666666, pad), ok = button("确定", 0xFF007EFD, pad);
        bar.addView(cancel);
        bar.addView(new View(mActivity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(ok);
        root.addView(bar);
        if (mLineVisible) {
            View line = new View(mActivity);
            line.setBackgroundColor(mLineConfig.getColor());
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        }
        final NumberPicker year = wheel(), month = wheel();
        year.setMinValue(mStartYear);
        year.setMaxValue(Math.max(mStartYear, mEndYear));
        year.setValue(Math.max(mStartYear, Math.min(mSelectedYear, mEndYear)));
        year.setWrapSelectorWheel(mCanLoop);
        year.setFormatter(value -> value + "年");
        month.setFormatter(value -> twoDigits(value) + "月");
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(mSelectedMonth);
        updateMonths(year.getValue(), month);
        year.setOnValueChangedListener((picker, oldValue, newValue) -> updateMonths(newValue, month));
        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.addView(year, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheels.addView(month, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(wheels);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (mListener != null) mListener.onDatePicked(String.valueOf(year.getValue()), twoDigits(month.getValue()));
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            window.setGravity(mGravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void updateMonths(int year, NumberPicker month) {
        int value = month.getValue();
        month.setMinValue(year == mStartYear ? mStartMonth : 1);
        month.setMaxValue(year == mEndYear ? mEndMonth : 12);
        month.setValue(Math.max(month.getMinValue(), Math.min(value, month.getMaxValue())));
        month.setWrapSelectorWheel(mCanLoop);
    }

    private NumberPicker wheel() {
        NumberPicker picker = new NumberPicker(mActivity);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextColor exists only from API 29, so below that the colour from
        // setSelectedTextColor is not applied here, while the library's own wheel views take it at
        // any API level.
        if (Build.VERSION.SDK_INT >= 29) picker.setTextColor(mTextColor);
        return picker;
    }

    private TextView button(String text, int color, int pad) {
        TextView button = new TextView(mActivity);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }
}
