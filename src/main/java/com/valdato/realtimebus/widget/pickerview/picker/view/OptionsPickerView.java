/*
 * Shows a bottom-anchored dialog with cancel, submit and one WheelView, styled once in the
 * constructor from the builder's fields. setPicker loads the items and moves the wheel to the
 * builder's option1. Submit reports the wheel's current index as the first option, with the other
 * two as 0, then closes.
 */
package com.valdato.realtimebus.widget.pickerview.picker.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valdato.realtimebus.R;
import com.valdato.realtimebus.widget.pickerview.picker.builder.OptionsPickerBuilder;
import com.valdato.realtimebus.widget.pickerview.wheelview.view.WheelView;

import java.util.List;

/**
 * 底部弹出的选项选择器：取消、确定和一个滚轮；确定时把滚轮的选中位置交给 builder 的监听。
 */
public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final WheelView wheel;
    private final OptionsPickerBuilder builder;
    private List<T> items;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context, R.style.MyDialog);
        View view = LayoutInflater.from(builder.context).inflate(R.layout.pickerview_options, null);
        // A nonzero background resource wins over bgColor for the panel, while the wheel still
        // takes bgColor.
        if (builder.layoutBgRes != 0) view.setBackgroundResource(builder.layoutBgRes);
        else view.setBackgroundColor(builder.bgColor);
        view.findViewById(R.id.rv_topbar).setBackgroundColor(builder.titleBgColor);
        TextView cancel = view.findViewById(R.id.btnCancel), submit = view.findViewById(R.id.btnSubmit);
        cancel.setTextColor(builder.cancelColor);
        submit.setTextColor(builder.submitColor);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        ((TextView) view.findViewById(R.id.tvTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        wheel = view.findViewById(R.id.options1);
        wheel.setBackgroundColor(builder.bgColor);
        wheel.setTextSize(builder.contentTextSize);
        wheel.setTextColorOut(builder.textColorOut);
        wheel.setDividerColor(builder.dividerColor);
        wheel.setDividerType(builder.dividerType);
        wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
        cancel.setOnClickListener(v -> dialog.dismiss());
        // Before setPicker, or with an empty list, submit just closes without calling the
        // listener.
        submit.setOnClickListener(v -> {
            // 没有选项时无可选
            if (builder.listener != null && items != null && !items.isEmpty()) builder.listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
            dialog.dismiss();
        });
        dialog.setContentView(view);
        // Tapping outside dismisses without a callback, as cancel does.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, with height wrapping the content, pinned to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(List<T> items) {
        this.items = items;
        wheel.setItems(items);
        // option1 is read at each setPicker call, so the index set on the builder before this call
        // applies.
        wheel.setCurrentItem(builder.option1);
    }

    public void show() {
        dialog.show();
    }
}
