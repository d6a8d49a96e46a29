/*
 * Callback for taps on BasicImageAdapter cells, giving the view type and position.
 */
package com.valdato.realtimebus.ui.picture

import android.view.View

interface OnItemClickListener {

    fun onItemClick(view: View, type: Int, position: Int)
}
