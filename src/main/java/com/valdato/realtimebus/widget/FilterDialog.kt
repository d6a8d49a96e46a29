/*
 * Shows a filter panel as a dialog pinned to the top-right corner, three quarters as wide as
 * mWidthAndHeight[0], with a grid built from the list passed in the "filterList" argument.
 * initView reads that list, fills the grid through setSort and wires up the confirm and cancel
 * views. setSort also records the three choices present when the dialog opens. When the dialog
 * closes, onDismiss sends the listener either the adapter's current choices after confirm, or that
 * recorded set after any other exit, so the listener has to be set before the dialog closes.
 */
package com.valdato.realtimebus.widget

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.valdato.commonlib.ext.clickN
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.FilterGridItemBean
import java.io.Serializable

class FilterDialog : BaseDialogFragment() {

    /**
     * onDismiss calls exactly one of these per dismissal, passing the ids chosen in groups 1, 2
     * and 3; any of them may be null when a group has no choice.
     */
    interface OnDriverScheduleFilterListener {
        fun onFilterCall(choiceOne: String?, choiceTwo: String?, choiceThree: String?)
        fun onCancelFilterCall(choiceOne: String?, choiceTwo: String?, choiceThree: String?)
    }

    private val mFilterChoiceAdapter: FilterChoiceAdapter by lazy {
        FilterChoiceAdapter()
    }

    /**
     * Ids chosen in groups 1 to 3 right after the grid was filled; onCancelFilterCall gets these
     * unchanged, so cancelling reports the state the dialog opened with.
     */
    private var mChoiceOne: String? = null
    private var mChoiceTwo: String? = null
    private var mChoiceThree: String? = null


    private var mDataList = mutableListOf<FilterGridItemBean>()


    private var mOnDriverScheduleFilterListener: OnDriverScheduleFilterListener? = null

    /**
     * 1 once confirm was tapped, otherwise 0; onDismiss uses it to pick which callback to fire.
     */
    private var mType = 0


    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this, false).apply {
            statusBarColor(R.color.white)
            fitsSystemWindows(true)
            transparentNavigationBar()
            navigationBarDarkIcon(true)
            statusBarDarkFont(true)
            fullScreen(false)
            keyboardEnable(true)
        }.init()
    }


    /**
     * Must run after mDataList is read from the arguments, because the choices recorded at the end
     * are taken from the adapter right after it receives that list.
     */
    private fun setSort(mRvSort: RecyclerView) = mRvSort.apply {
        mFilterChoiceAdapter.initData(mDataList)
        layoutManager = GridLayoutManager(activity, 3)
        adapter = mFilterChoiceAdapter
        (layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mFilterChoiceAdapter.getItemViewType(position) == 0) {
                    1
                } else {
                    3
                }
            }
        }
        mChoiceOne = mFilterChoiceAdapter.getChoiceItem(1)?.id
        mChoiceTwo = mFilterChoiceAdapter.getChoiceItem(2)?.id
        mChoiceThree = mFilterChoiceAdapter.getChoiceItem(3)?.id
    }


    override fun initData() {

    }


    override fun setLayoutId() = R.layout.fragment_filterdialog

    /**
     * Depends on arguments built by newInstance; the cast assumes the stored value is a mutable
     * list of FilterGridItemBean.
     */
    override fun initView() {
        //获取筛选列表
        mDataList = arguments?.getSerializable("filterList") as MutableList<FilterGridItemBean>

        val mRvSort: RecyclerView = requireView().findViewById(R.id.rvCommonChoice)
        setSort(mRvSort)

        val tvConfirm: TextView = requireView().findViewById<TextView>(R.id.tvCommonConfirm)
        tvConfirm.clickN {
            // Set before dismiss so that onDismiss, which runs afterwards, takes the confirm
            // branch.
            mType = 1
            dismiss()
        }

        val tvCancel: TextView = requireView().findViewById<TextView>(R.id.tvCommonCancel)
        tvCancel.clickN {
            dismiss()
        }
    }


    fun newInstance(dataList: List<FilterGridItemBean>): FilterDialog {
        val dialog = FilterDialog()
        val args = Bundle()
        args.putSerializable("filterList", dataList as Serializable)
        dialog.arguments = args
        return dialog
    }

    fun setOnDriverScheduleFilterListener(filterListener: OnDriverScheduleFilterListener) {
        this.mOnDriverScheduleFilterListener = filterListener
    }


    /**
     * Repeats the width calculation from onStart so the panel keeps three quarters of
     * mWidthAndHeight[0] after a configuration change, with height filling the parent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        var width: Int? = null
        if (mWidthAndHeight != null) {
            // Width minus a quarter of itself using integer division, e.g. 1080 gives 1080 - 270 =
            // 810; it stays null when the array or its first entry is null, and the layout is then
            // left unchanged.
            width = mWidthAndHeight!![0]?.let { it - (mWidthAndHeight?.get(0) ?: 0) / 4 }
        }
        if (width != null) {
            mWindow?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal that did not come through confirm, including the cancel view, falls into
        // the else branch.
        if (mType == 1) {
            mOnDriverScheduleFilterListener?.onFilterCall(
                mFilterChoiceAdapter.getChoiceItem(1)?.id,
                mFilterChoiceAdapter.getChoiceItem(2)?.id,
                mFilterChoiceAdapter.getChoiceItem(3)?.id
            )
        } else {
            mOnDriverScheduleFilterListener?.onCancelFilterCall(
                mChoiceOne,
                mChoiceTwo,
                mChoiceThree
            )
        }


    }

    override fun onStart() {
        super.onStart()
        // Gravity and the enter/exit animation are applied each time the dialog starts, before the
        // width is set.
        mWindow?.setGravity(Gravity.TOP or Gravity.END)
        mWindow?.setWindowAnimations(R.style.RightAnimation)

        var width: Int? = null
        if (mWidthAndHeight != null) {
            width = mWidthAndHeight!![0]?.let { it - (mWidthAndHeight?.get(0) ?: 0) / 4 }
        }
        if (width != null) {
            mWindow?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
