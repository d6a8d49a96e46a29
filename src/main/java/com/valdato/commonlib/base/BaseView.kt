package com.valdato.commonlib.base

import android.content.Context
import androidx.annotation.StringRes

/**
 * Description 公共的view
 *
 */
interface BaseView {

    /**
     * 显示异常信息 toast
     *
     * @param stringResId message id
     */
    fun showError(@StringRes stringResId: Int)

    /**
     * 显示异常信息 toast
     *
     * @param error message
     */
    fun showError(error: String?)

    /**
     * 显示确认信息
     *
     * @param srtResId ID
     */
    fun showMessage(@StringRes srtResId: Int)

    /**
     * 显示确认信息
     *
     * @param message msg
     */
    fun showMessage(message: String?)

    /**
     * 显示loding 对话框
     *
     */
    fun showLoding()


    /**
     * 显示loding 对话框
     *
     * @params  msg
     */
    fun showLoding(msg:String?)

    /**
     * 隐藏loding 对话框
     *
     */
    fun hideLoding()

    /**
     * 获取上下文
     *
     */
    fun getContext(): Context?
}
