/*
 * Pairs a selected FilterGridItemBean with its item's View through public fields.
 */
package com.valdato.realtimebus.entity;

import android.view.View;

public class Data {
    /**
     * 选中的条目模型
     */
    public FilterGridItemBean no;
    /**
     * 对应条目的布局
     */
    public View view;
}
