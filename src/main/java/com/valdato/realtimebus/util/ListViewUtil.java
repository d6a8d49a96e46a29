/*
 * Sets a ListView's height to fit every row, so all rows show at once.
 */
package com.valdato.realtimebus.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {
    public static void setListViewHeightBasedOnChildren(ListView listView, int layoutId, Context context) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built from a freshly inflated layoutId view. It is measured with its
            // width capped at the list's current width and its height unbounded, so the list
            // should already be laid out.
            View listItem = listAdapter.getView(i, View.inflate(context, layoutId, null), listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST), 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds the row heights, one divider between each pair of rows, and the padding. For
        // example, three 100px rows, 2px dividers and 10px padding on each side give 300 + 4 + 20
        // = 324.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
