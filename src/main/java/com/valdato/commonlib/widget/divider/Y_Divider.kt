package com.valdato.commonlib.widget.divider

/** 一个条目四边的分割线：依次为左、上、右、下 */
class Y_Divider(val left: Y_SideLine?, val top: Y_SideLine?, val right: Y_SideLine?, val bottom: Y_SideLine?)

/** 一条边线，宽度与两端留白单位为 dp */
class Y_SideLine(val isHave: Boolean, val color: Int, val widthDp: Float, val startPaddingDp: Float, val endPaddingDp: Float)
