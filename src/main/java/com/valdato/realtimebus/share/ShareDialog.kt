/*
 * Share sheet shown as a DialogFragment that lists four channels in a four-column grid. onCreate
 * sets the style, onStart pins the window full-width to the bottom of the screen with a slide
 * animation, and onViewCreated wires up the cancel button and the channel grid. Tapping a channel
 * first checks through UMShareAPI that the matching app is installed. If it is not, a toast is
 * shown and the dialog stays open. If it is, the dialog closes and the channel id goes to the
 * listener set with setOnCallShareListener, which does the actual sharing.
 */
package com.valdato.realtimebus.share

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.modulemain.ui.share.ShareChannel
import com.valdato.realtimebus.R

/**
 * @Description: 公共分享弹窗
 */
class ShareDialog : DialogFragment() {

    private var mWindow: Window? = null
    private var mShareAdapter: ShareAdapter? = null
    private var monCallShareListener: OnCallShareListener? = null
    /**
     * The ids 0 to 3 are what the click handler's when branches test and what the listener
     * receives, so adding or renumbering a channel needs matching changes there.
     */
    private val mSelectedItemList: MutableList<ShareChannel> = arrayListOf<ShareChannel>(
            ShareChannel(0, "朋友圈", R.mipmap.wechatimage),
            ShareChannel(1, "微信", R.mipmap.wechat),
            ShareChannel(2, "QQ", R.mipmap.qqimage),
            ShareChannel(3, "空间", R.mipmap.qqzone)
    )
    var mWidthAndHeight: Array<Int> = arrayOf(2) // 当前屏幕宽和高
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a rotation the size is applied again so the dialog keeps the full screen width.
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow) // 然后重新设置Dialog大小
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or it has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // Inflating with no parent drops the root's layout params; the real size is set on the
        // window in onStart.
        return inflater.inflate(R.layout.layout_share_dialog, null)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.setCanceledOnTouchOutside(true) // 外部点击取消
        // The window exists only once the dialog has been created, so it is fetched here rather
        // than earlier; any call before this finds mWindow null and skips it.
        mWindow = dialog?.window
        mWidthAndHeight = DeviceUtils.getWidthAndHeight(mWindow) // 设置宽度为屏宽, 靠近屏幕底部。
        mWindow?.setGravity(Gravity.BOTTOM)
        mWindow?.setWindowAnimations(R.style.BottomAnimation)
        mWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .init()
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        // Four columns give one row for the four channels.
        requireView().findViewById<RecyclerView>(R.id.recyRemind).layoutManager = GridLayoutManager(activity, 4)
        mShareAdapter = ShareAdapter(R.layout.layout_share_dialog_item, mSelectedItemList)
        requireView().findViewById<RecyclerView>(R.id.recyRemind).adapter = mShareAdapter
        mShareAdapter?.setOnItemClickListener { adapter, _, position ->
            val shareChannel = adapter.getItem(position) as ShareChannel
            val channelId = shareChannel.channelId
            when (channelId) {
                // Both WeChat entries check the WEIXIN_CIRCLE client, and both QQ entries check
                // the QQ client; returning early keeps the dialog open.
                0, 1 -> if (!isInstall(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
                2, 3 -> if (!isInstall(SHARE_MEDIA.QQ)) {
                    Toast.makeText(activity, "请先安装QQ", Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
            }
            // The dialog closes before the listener runs. If no listener was set, the tap only
            // closes the dialog.
            dismiss()
            monCallShareListener?.callBackShareListener(shareChannel.channelId)
        }
    }

    private fun isInstall(media: SHARE_MEDIA): Boolean {
        return UMShareAPI.get(activity).isInstall(activity, media)
    }

    /**
     * Callback through which the host receives the chosen channel id, 0 to 3.
     */
    interface OnCallShareListener {
        fun callBackShareListener(channeId: Int)
    }

    fun setOnCallShareListener(onCallShareListener: OnCallShareListener) {
        this.monCallShareListener = onCallShareListener
    }
}
