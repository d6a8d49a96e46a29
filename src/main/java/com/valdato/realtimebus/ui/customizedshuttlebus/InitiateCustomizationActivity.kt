/*
 * Shows a read-only summary of a customization request and lets the user share a fixed app
 * download link. The four @Autowired fields are filled from intent extras by
 * InitiateCustomizationActivity$$ARouter$$Autowired, and initView reads them, so they need to be
 * set before it runs. Tapping the submit area opens a ShareDialog. Its callback passes the chosen
 * channel index to showShare, which maps it to a Umeng platform. Every share outcome goes to the
 * single shareListener, which reports it through showMessage.
 */
package com.valdato.realtimebus.ui.customizedshuttlebus

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lihang.ShadowLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.clickRepeatN
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.gone
import com.valdato.realtimebus.R
import com.valdato.realtimebus.share.ShareDialog
import kotlin.jvm.JvmField

@Route(path = "/user/InitiateCustomizationActivity")
class InitiateCustomizationActivity : BaseActivity<InitiateCustomizationContract.View, InitiateCustomizationContract.Presenter>(),
        InitiateCustomizationContract.View {

    /**
     * Created with the activity. Its contract declares no methods beyond the base ones, so the
     * screen logic lives in this class.
     */
    override var mPresenter: InitiateCustomizationContract.Presenter = InitiateCustomizationPresenter()
    /**
     * Read from the extra "customizationCode". It stays null when the extra is absent, which is
     * why initView wraps it in emptyValue.
     */
    @Autowired(name = "customizationCode")
    @JvmField
    var customizationCode: String? = null
    /**
     * The extra key is "startSiteName", not the field name, so the key and the injector must
     * change together.
     */
    @Autowired(name = "startSiteName")
    @JvmField
    var startSite: String? = null
    @Autowired(name = "endSiteName")
    @JvmField
    var endSite: String? = null
    /**
     * Unlike the other fields, this one goes to its TextView without emptyValue, so a null time
     * shows as empty text.
     */
    @Autowired(name = "time")
    @JvmField
    var time:String?=null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_initiate_customization
    }

    override fun getStatusBar(): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.icon_back)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "发起定制"
        findViewById<TextView>(R.id.tv_rightbutton).gone()
        // The label and the code are joined into one string. With no code, only the label plus
        // whatever emptyValue returns for null is shown.
        findViewById<TextView>(R.id.tvCustomizationCode).text="需求编号"+String.emptyValue(customizationCode)
        findViewById<TextView>(R.id.startSiteName).text=String.emptyValue(startSite)
        findViewById<TextView>(R.id.endSiteName).text=String.emptyValue(endSite)
        findViewById<TextView>(R.id.tvTime).text=time
        // Each tap builds a new ShareDialog and a new fragment transaction, so no dialog state
        // carries over between taps.
        findViewById<ShadowLayout>(R.id.slSubmit).clickRepeatN {
            //分享
           val shareDialog=ShareDialog()
            val fragmentTransaction=supportFragmentManager.beginTransaction()
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // The dialog only reports a channel index, and the actual sharing happens in
            // showShare.
            shareDialog.setOnCallShareListener(object :ShareDialog.OnCallShareListener{
                override fun callBackShareListener(channeId: Int) {
                showShare(channeId)
                }

            })
            shareDialog.show(fragmentTransaction,"share")
        }
    }

    /**
     * Builds the same web card (link, title, thumbnail, description) for every channel. Index 0
     * shares to WEIXIN_CIRCLE, 1 to WEIXIN, 2 to QQ and 3 to QZONE. For example, channeId 2 runs
     * the QQ branch. Any other index matches no branch, so nothing is shared and no message
     * appears.
     */
    fun showShare(channeId:Int){
        val image = UMImage(this, R.mipmap.shareallimage)
        val umWeb = UMWeb("https://download.example/download/")
        umWeb.title = "益阳行-实时公交"
        umWeb.setThumb(image)
        umWeb.description = "覆盖益阳市的公交信息，通过益阳行APP查看实时公交信息；换乘服务输入起点、终点，为乘客匹配最优出行方案。"
        when (channeId) {
            0 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(umWeb).setCallback(shareListener).share()
            }
            1 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(umWeb).setCallback(shareListener).share()
            }
            2 -> {
                ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(umWeb).setCallback(shareListener).share()
            }
            3->{
                ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .withMedia(umWeb).setCallback(shareListener).share()
            }
        }
    }

    /**
     * One listener serves all four platforms, and its messages do not depend on share_media.
     * onStart is left empty, so only success, error and cancel produce a message.
     */
    private val shareListener = object : UMShareListener {

        override fun onResult(share_media: SHARE_MEDIA) {

            showMessage("分享成功")
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            showMessage("分享失败")

        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            showMessage("取消分享")

        }

        override fun onStart(share_media: SHARE_MEDIA) {
        }

    }

}
