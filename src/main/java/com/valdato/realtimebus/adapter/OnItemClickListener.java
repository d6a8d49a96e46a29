/*
 * Callback for a click, given two views and the item's position.
 */
package com.valdato.realtimebus.adapter;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, View v, int position);
}
