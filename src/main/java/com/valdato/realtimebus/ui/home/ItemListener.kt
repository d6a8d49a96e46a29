/*
 * Callback for a click on a home-screen icon, which receives that icon's IconModel.
 */
package com.valdato.realtimebus.ui.home

import com.valdato.realtimebus.entity.IconModel

/**
 * 首页icon点击接口
 */

interface ItemListener {
    fun onItemClick(iconModel : IconModel)
}
