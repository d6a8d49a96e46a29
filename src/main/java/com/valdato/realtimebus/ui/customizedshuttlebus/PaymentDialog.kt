/*
 * Shows a payment dialog with an amount and runs a caller-supplied action when the pay button is
 * tapped. The amount travels in the fragment arguments. onStart pins the window to the bottom at
 * full width with an entry animation, and onConfigurationChanged applies that width again after a
 * configuration change.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.realtimebus.R

class PaymentDialog : DialogFragment() {

    var mWidthAndHeight = arrayOf<Int>(2)

    private var mWindow: Window? = null

    /**
     * Set on the instance that is shown; it runs after dismiss, and nothing happens if it is null.
     */
    var callHandler: (() -> Unit)? = null

    /**
     * Although it is a member, it builds and returns a separate dialog, so callHandler must be set
     * on the returned instance, not on the one it was called on. A null amount is stored as 0.0.
     */
    fun newInstance(money: String?): PaymentDialog {
        val arg = Bundle()
        arg.putString("money", money ?: "0.0")
        val fragment = PaymentDialog()
        fragment.arguments = arg
        return fragment
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        mWindow?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置样式
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //去掉默认背景色
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflating without a parent drops the root's layout params, so the size comes from the
        // setLayout call in onStart.
        return inflater.inflate(R.layout.layout_payment_dialog, null)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(true)
        mWindow = dialog?.window
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow)
        // 设置从底部进入
        mWindow?.setGravity(Gravity.BOTTOM)
        //添加动画
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        mWindow?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .init()

        var money = arguments?.getString("money")
        // The amount is shown as passed, followed by a fixed suffix, with no number formatting.
        requireView().findViewById<TextView>(R.id.payMoney).text = "${money}元"

        requireView().findViewById<TextView>(R.id.pay).clickRepeatN {
            dismiss()
            callHandler?.invoke()
        }

    }
}
