/*
 * Shared setup and helpers for the home tests. Setup fixes the backend clock through a system
 * property and resets the backend server. It then marks the agreement as accepted, initialises
 * push and stores a user id. The helpers click list items, bind station rows off-screen for
 * inspection and click a station after scrolling to it.
 */
package com.valdato.realtimebus.home

import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.igexin.sdk.PushManager
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import server.BackendServer

/** 本目录测试共用：登录用户（同 LoginActivity 存的 user_id），列表点击，站点行的显示 */
object HomeTestSupport {

    /** 服务器时钟定在 clock；已同意协议（同 StartUpPagerActivity 同意时：存标志并初始化推送）并已登录 */
    fun setUp(clock: String) {
        // The in-process backend takes its clock from this property; each test class clears it
        // after its tests run.
        System.setProperty("backend.clock", clock)
        BackendServer.reset()
        RealTimeApp.instance.mSPUtils!!.putBoolean("agreement_policy", true)
        PushManager.getInstance().initialize(RealTimeApp.instance)
        RealTimeApp.instance.mSPUtils!!.putString("user_id", "10001")
    }

    fun clickItem(list: ListView, position: Int) {
        // Passes a freshly built row view, so the click works even when that row is not currently
        // attached to the list.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }

    /** 站点列表第 position 行按适配器绑定后的样子 */
    @Suppress("UNCHECKED_CAST")
    fun row(rv: RecyclerView, position: Int): View {
        val adapter = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A detached holder of view type 0 is created and bound, so any position can be inspected
        // without scrolling; this holds only if every station row uses view type 0.
        val holder = adapter.createViewHolder(rv, 0)
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /**
     * A station row counts as having a bus when either of its two car slots is visible.
     */
    fun hasCar(row: View) = row.findViewById<View>(R.id.ll_firstcar).visibility == View.VISIBLE ||
            row.findViewById<View>(R.id.ll_secondcar).visibility == View.VISIBLE

    /** 点击第 position 站（先滚到该行） */
    fun clickStation(rv: RecyclerView, position: Int) {
        rv.scrollToPosition(position)
        // scrollToPosition only requests a layout, so the holder is missing until the next layout
        // pass.
        TestSupport.waitUntil { rv.findViewHolderForAdapterPosition(position) != null }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ll_item).performClick()
    }
}
