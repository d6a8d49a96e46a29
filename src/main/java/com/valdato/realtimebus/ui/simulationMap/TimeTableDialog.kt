/*
 * Shows a list of departures as a bottom-anchored dialog of time tags, with a no-data panel when
 * the list is empty. The list travels through the fragment arguments: newInstance stores it, and
 * onViewCreated reads it back into mDepature and hands it to a TagFlowLayout adapter. Lifecycle
 * order matters here: onCreate sets the style, onCreateView inflates the content, onViewCreated
 * binds the data, and onStart adjusts the dialog window. onConfigurationChanged later reapplies
 * the window size.
 */
package com.valdato.realtimebus.ui.simulationMap

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.valdato.commonlib.utils.DateUtils
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.DepartureBean
import com.valdato.realtimebus.widget.flowlayout.FlowLayout
import com.valdato.realtimebus.widget.flowlayout.TagAdapter
import com.valdato.realtimebus.widget.flowlayout.TagFlowLayout
import java.io.Serializable

class TimeTableDialog : DialogFragment() {

    /**
     * Cached in onStart, because the dialog window is not exposed through the dialog before then;
     * it is null until the first onStart.
     */
    private var mWindow: Window? = null
    /**
     * Starts as a one-element array and is replaced with the DeviceUtils result in onStart and on
     * each configuration change.
     */
    var mWidthAndHeight: Array<Int> = arrayOf(2)
    /**
     * Holds a copy of the argument list; it is cleared and refilled on each onViewCreated, so a
     * recreated view does not duplicate entries.
     */
    val mDepature: MutableList<DepartureBean>? = mutableListOf()

    /**
     * Builds a separate dialog instead of configuring the receiver, so it is called on a throwaway
     * instance; the list is stored under "timeTableList" and must be Serializable for the cast to
     * succeed.
     */
    fun newInstance(dataList: MutableList<DepartureBean>?): TimeTableDialog {
        val topAndBottomDialog = TimeTableDialog()
        val args = Bundle()
        args.putSerializable("timeTableList", dataList as Serializable)
        topAndBottomDialog.arguments = args
        return topAndBottomDialog
    }

    /**
     * After a rotation the window is resized again, so the dialog stays full width and wraps its
     * content height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//dialog高度不受屏幕高度的影响而改变
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate and not later.
        setStyle(STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Gives the dialog window a solid white background behind the inflated layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // window size is set in onStart instead.
        val view = inflater.inflate(R.layout.layout_depature, null)

        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        mWindow = dialog?.window
        // Full width, bottom gravity, the slide animation and wrap-content height are all set
        // together on the same window once it exists.
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation);  //添加动画
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//dialog高度不受屏幕高度的影响而改变
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).navigationBarColor(R.color.white).init()
        // Unchecked cast of the stored argument; it relies on newInstance having put a
        // MutableList<DepartureBean> under the same key.
        val dataList = arguments?.getSerializable("timeTableList") as MutableList<DepartureBean>
        mDepature?.clear()
        mDepature?.addAll(dataList)

        // An empty list hides the flow layout and shows ll_nodata; otherwise the two are swapped
        // and the adapter is attached.
        if (mDepature != null && mDepature.size > 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_nodata).visibility = View.GONE
            requireView().findViewById<TagFlowLayout>(R.id.id_flowlayout).visibility = View.VISIBLE
            requireView().findViewById<TagFlowLayout>(R.id.id_flowlayout)
                .setAdapter(object : TagAdapter<DepartureBean>(mDepature) {

                    override fun getView(
                        parent: FlowLayout?,
                        position: Int,
                        t: DepartureBean?
                    ): View {
                        // Each tag is a fresh TextView inflated per position; the root of
                        // layout_departure_flowlayout must be a TextView for the cast to hold.
                        val tv = LayoutInflater.from(activity)
                            .inflate(
                                R.layout.layout_departure_flowlayout,
                                null
                            ) as TextView
                        // planTime is converted to a Long and formatted through
                        // DateUtils.DATE_HOURS_MINUTES for display.
                        tv.text =
                            DateUtils.DATE_HOURS_MINUTES.format(t?.planTime?.toLong())
                        return tv
                    }

                })
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_nodata).visibility = View.VISIBLE
            requireView().findViewById<TagFlowLayout>(R.id.id_flowlayout).visibility = View.GONE
        }


        // The close text only dismisses the dialog; the data is not changed.
        requireView().findViewById<TextView>(R.id.tv_close).setOnClickListener {
            dismiss()
        }

    }

}
