/*
 * Collects colors, sizes, spacing and the initial index for a single-wheel options picker. Each
 * setter returns the builder for chaining, and build hands the builder itself to
 * OptionsPickerView, which reads the public fields. isRestoreItem and isCenterLabel accept an
 * argument but store nothing.
 */
package com.valdato.realtimebus.widget.pickerview.picker.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.valdato.realtimebus.widget.pickerview.picker.view.OptionsPickerView;
import com.valdato.realtimebus.widget.pickerview.wheelview.view.WheelView;

/**
 * 选项选择器的参数：颜色、字号、初始选中项；build 出底部弹出的 OptionsPickerView。
 */
public class OptionsPickerBuilder {

    /** 确定时回调三级选中位置；只有一级时后两级为 0 */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public final Context context;
    public final OnOptionsSelectListener listener;
    /**
     * Colors are ARGB ints and sizes are in sp. option1 defaults to the first item, and a
     * layoutBgRes of 0 means bgColor is used instead of a background resource.
     */
    public int option1, dividerColor = 0xFFD5D5D5, bgColor = Color.WHITE, titleBgColor = 0xFFF5F5F5, submitColor = 0xFF057DFF,
            cancelColor = 0xFF057DFF, textColorOut = 0xFFA8A8A8, contentTextSize = 18, titleSize = 18, subCalSize = 17, layoutBgRes;
    public float lineSpacingMultiplier = 1.6f;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        // OptionsPickerView reads this in setPicker, not at build time, so a change made after
        // build still applies if it comes before setPicker.
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        textColorOut = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int sp) {
        contentTextSize = sp;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int sp) {
        titleSize = sp;
        return this;
    }

    /** 确定、取消按钮的字号 */
    public OptionsPickerBuilder setSubCalSize(int sp) {
        subCalSize = sp;
        return this;
    }

    /** 弹出面板的背景 */
    public OptionsPickerBuilder setLayoutBgRes(int res) {
        layoutBgRes = res;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType type) {
        dividerType = type;
        return this;
    }

    /** 联动时切换一级后子级回到首项；这里只有一级滚轮，无需复位 */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    /** 单位标签只画在中间；这里的选项不带单位标签 */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        // The view reads the styling fields in its constructor, so later setter calls don't
        // restyle it; only option1 is read afterwards.
        return new OptionsPickerView<>(this);
    }
}
