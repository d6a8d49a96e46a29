/*
 * Abstract base for dialog fragments that runs a fixed setup order. onCreate applies the MyDialog
 * style, onCreateView inflates the layout id the subclass returns, and onViewCreated sets up the
 * immersion bar when enabled, then calls initView and initData. onStart makes the dialog close on
 * an outside touch, keeps its window and measures the screen; onConfigurationChanged measures
 * again with that same window. The activity kept in onAttach is used to hide the soft keyboard
 * when the view is destroyed.
 */
package com.valdato.realtimebus.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.valdato.commonlib.utils.AppManager
import com.valdato.realtimebus.R

/**
 * DialogFragment 基类
 */

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Inflated root view; it is null until onCreateView has run.
     */
    var mRootView: View? = null
    lateinit var mActivity: Activity
    /**
     * Holds the screen width in pixels at index 0 and the height at index 1; it is null before
     * onStart and whenever no window is known.
     */
    var mWidthAndHeight: Array<Int?>? = null
    /**
     * Filled in onStart, so a configuration change before the first start measures nothing and
     * leaves the size null.
     */
    var mWindow: Window? = null

    /**
     * 获取屏幕的宽度与高度
     */
    open fun getWidthAndHeight(window: Window?): Array<Int?>? {
        if (window == null) {
            return null
        }

        val widthAndHeight = arrayOfNulls<Int>(2)
        val dm = DisplayMetrics()
        val windowManager = window.windowManager
        val defaultDisplay = windowManager.defaultDisplay
        // Real metrics give the full display size, so the area taken by system bars is counted as
        // well.
        defaultDisplay.getRealMetrics(dm)
        widthAndHeight[0] = dm.widthPixels
        widthAndHeight[1] = dm.heightPixels

        return widthAndHeight
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not an Activity. mActivity
        // must be set here before onDestroyView reads it.
        this.mActivity = context as Activity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mWidthAndHeight = getWidthAndHeight(mWindow)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(setLayoutId(), container, false)

        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppManager.getAppManager().hideSoftKeyBoard(mActivity)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.setCanceledOnTouchOutside(true)
        // When the fragment has no dialog, mWindow stays null and getWidthAndHeight returns null.
        mWindow = dialog?.window
        mWidthAndHeight = getWidthAndHeight(mWindow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses can override isImmersionBarEnabled to return false and skip this step.
        if (isImmersionBarEnabled()) {
            initImmersionBar()
        }

        // initView runs before initData, so data setup can rely on views that are already bound.
        initView()
        initData()
        setListener()
    }

    private fun setListener() {

    }

    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    open fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    open fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    /**
     * 设置布局
     *
     * @return 布局资源 id
     */
    protected abstract fun setLayoutId(): Int

    /**
     * 初始化界面
     */
    protected abstract fun initView()

    /**
     * 初始化数据
     */
    protected abstract fun initData()
}
