/*
 * Fluent builder that collects up to four Y_SideLine values and packs them into a Y_Divider. Each
 * setter returns the builder, sides never set stay null, and a later call for the same side
 * replaces the earlier line. create reads the current fields, so one builder can produce several
 * dividers.
 */
package com.valdato.commonlib.widget.divider

class Y_DividerBuilder {
    private var left: Y_SideLine? = null
    private var top: Y_SideLine? = null
    private var right: Y_SideLine? = null
    private var bottom: Y_SideLine? = null

    fun setLeftSideLine(isHave: Boolean, color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float) =
        apply { left = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp) }

    fun setTopSideLine(isHave: Boolean, color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float) =
        apply { top = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp) }

    fun setRightSideLine(isHave: Boolean, color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float) =
        apply { right = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp) }

    fun setBottomSideLine(isHave: Boolean, color: Int, widthDp: Float, startPaddingDp: Float, endPaddingDp: Float) =
        apply { bottom = Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp) }

    fun create() = Y_Divider(left, top, right, bottom)
}
