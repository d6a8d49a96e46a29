/*
 * Runs the startup screen. On first launch it shows a consent dialog, and only after the user
 * agrees does it store consent and initialize the analytics, X5 web, push and media SDKs. After
 * consent, or on any later launch, a 2-second fade of the welcome layout runs, and its end asks
 * the presenter for the advert config. showAdvert either hands the screen to a third-party splash
 * ad or requests action data, and showAction may show a tappable image with a 3-second skip
 * countdown. Every path ends in jump(), which routes to the guide or home page and finishes; the
 * isWeb flag links the image tap, the countdown end and onResume.
 */
package com.valdato.realtimebus.ui.start

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.igexin.sdk.PushManager
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.lanmevik.media.PandaMediaManager
import com.lanmevik.media.listener.PandaSplashListener
import com.lanmevik.media.splash.PandaSplashManager
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.commonlib.widget.TimeCountManager
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.AdvertBean
import com.valdato.realtimebus.entity.MessageModel
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.entity.UmInitConfig
import com.valdato.realtimebus.ui.scancode.H5WebActivity
import com.valdato.realtimebus.ui.userinfo.UserInfoIdeaActivity
import kotlinx.android.synthetic.main.activity_startuppage.*

class StartUpPagerActivity : BaseActivity<StartUpPagerContract.View, StartUpPagerContract.Presenter>(), StartUpPagerContract.View {

    // Assigned only once consent exists, so it stays null if the user cancels the dialog and the
    // ?. calls in jump() and onDestroy() then do nothing.
    private var mTimeCountManager: TimeCountManager? = null
    private var startAnima: AlphaAnimation? = null
    // Set to true only when the user taps the image and a web page opens. The countdown's onFinish
    // then skips navigation, and onResume navigates once the user comes back.
    private var isWeb: Boolean = false
    /**
     * 初始化
     */
    override fun initView(savedInstanceState: Bundle?) {
        // 不是任务栈根部或被带到前台时，直接关闭启动页
        if (!isTaskRoot) {
            finish()
            return
        }
        val intent = intent
        if (intent != null) {
            val flags = intent.flags
            // A non-zero bitwise AND means the system set the brought-to-front flag on the
            // launching intent.
            if (flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
                finish()
                return
            }
        }
        // The key defaults to false, and a null mSPUtils also compares unequal to true, so in both
        // cases the consent dialog is shown instead.
        if (RealTimeApp.instance.mSPUtils?.getBoolean("agreement_policy", false) == true) {
            mTimeCountManager = TimeCountManager.getInstance()
            initAnimation()
        } else {
            // Runs only on the dialog's submit tap. The lambda must dismiss the dialog itself,
            // because showUserAgreementDialog leaves that to the caller; consent is stored before
            // the SDKs are initialized.
            showUserAgreementDialog {
                it.dismiss()
                RealTimeApp.instance.mSPUtils?.putBoolean("agreement_policy", true)
                initUm()
                // 推送 SDK 初始化
                PushManager.getInstance().initialize(applicationContext)
                // The stored user id is read without a default and passed unchanged to
                // setBlackNum.
                var userid = RealTimeApp.instance.mSPUtils?.getString("user_id")
                PandaMediaManager.getInstance().init(applicationContext, "YOUR_PANDA_APP_ID")
                PandaMediaManager.setBlackNum(userid)
                mTimeCountManager = TimeCountManager.getInstance()
                initAnimation()
            }
        }
        // The skip label is wired in both branches, so tapping it navigates at any point after it
        // becomes reachable.
        tv_close.setOnClickListener { jump() }
    }

    private fun initUm() {
        UmInitConfig.umInit(applicationContext)
        initXFiveWeb()
    }

    private fun initXFiveWeb() {
        // The map is applied with initTbsSettings before initX5Environment is called.
        val map = HashMap<String, Any>()
        // 在调用TBS初始化、创建WebView之前进行如下配置
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)

        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
                // arg0 tells whether the X5 view kernel loaded. Both outcomes are only logged, so
                // startup continues either way.
                if (arg0) LogUtils.e(" onViewInitFinished is " + arg0) else {
                    LogUtils.e("内核加载失败")
                }
            }

            override fun onCoreInitFinished() {

            }
        })

    }

    /**
     * 初始化带有Spannable的TextView
     */
    private fun initSpanView(tv_span: TextView) {

        // The text is header + "《服务协议》及《隐私政策》" + trailer. Each title's bracketed text is six
        // characters, so with a 10-character header the spans cover [10,16) and [17,23).
        val str1 = getString(R.string.agreement_header)
        val str2 = getString(R.string.agreement)
        val str = str1 + "《服务协议》及《隐私政策》" + str2
        val spannableString = SpannableString(str)

        val span1 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_default_color))
        val span2 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_default_color))

        // SpannableString text can't be edited, so the EXCLUSIVE_INCLUSIVE flag has no practical
        // effect here; the color and click spans share the same ranges.
        spannableString.setSpan(span1, str1.length, (str1 + "《服务协议》").length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(
            span2,
            (str1 + "《服务协议》及").length,
            (str1 + "《服务协议》及《隐私政策》").length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // 为第一个字段设置点击事件
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The first link starts UserInfoIdeaActivity with TYPE 0 and the second with
                    // TYPE 1; USERTYPE is 0 for both.
                    val intent = Intent(this@StartUpPagerActivity, UserInfoIdeaActivity::class.java)
                    intent.putExtra("TYPE", 0)
                    intent.putExtra("USERTYPE", 0)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // 去除超链接的下划线
                    ds.isUnderlineText = false
                }

            },
            str1.length,
            (str1 + "《服务协议》").length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // 为第二个字段设置点击事件
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(this@StartUpPagerActivity, UserInfoIdeaActivity::class.java)
                    intent.putExtra("TYPE", 1)
                    intent.putExtra("USERTYPE", 0)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // 去除超链接的下划线
                    ds.isUnderlineText = false
                }

            },
            (str1 + "《服务协议》及").length,
            (str1 + "《服务协议》及《隐私政策》").length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        tv_span.text = spannableString
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        tv_span.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initAnimation() {

        // A fade from 0 to 1 over 2000 ms. The listener is attached right after startAnimation but
        // before any frame runs, so onAnimationEnd still fires.
        startAnima = AlphaAnimation(0f, 1.0f)
        startAnima?.duration = 2000
        main_welcome_layout.startAnimation(startAnima)
        startAnima?.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Starts the advert lookup; the returned string is handled by showAdvert below.
                mPresenter.getAdvert()
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })

    }

    private fun loadAd() {
        // Renders the splash ad into start_content. Only a failure or a close navigates, while the
        // load, display and click callbacks just log.
        var mSplashManager = PandaSplashManager(this)
        mSplashManager.requestSplashAd(this, start_content, "YOUR_SPLASH_AD_ID", object : PandaSplashListener {
            override fun onSplashLoaded() {
                LogUtils.e("Splash_Ad -> 获取成功")
            }

            override fun onSplashDisplay() {
                LogUtils.e("Splash_Ad -> 展示")
            }

            override fun onSplashClick() {
                LogUtils.e("Splash_Ad -> 点击")
            }

            override fun onSplashFailed(code: String?) {
                LogUtils.e("Splash_Ad -> 失败 " + code)
                jump()
            }

            override fun onSplashTips(msg: String?) {
            }

            override fun onSplashClose() {
                LogUtils.e("Splash_Ad -> 关闭")
                jump()
            }

        })
    }

    /**
     * log日志
     * @param info
     */
    private fun printPushLog(info: String?) {
        LogUtils.e("PUSH_LOG $info")
    }

    fun jump() {
        // Stopping the countdown first keeps its onFinish from calling jump() again after
        // navigation.
        mTimeCountManager?.stop()
        // isFirst defaults to true, so a missing key sends the user to the guide page. This method
        // never writes the key.
        if (RealTimeApp.instance.mSPUtils?.getBoolean("isFirst", true) == true) {
            ARouter.getInstance().build("/page/GuidePageActivity").navigation()
        } else {
            ARouter.getInstance().build("/home/HomeActivity").navigation()
        }
        finish()
        // Passing 0 for both animations removes the transition as this activity finishes.
        overridePendingTransition(0, 0)
    }

    /**
     * 跳过按钮渐显后开始倒计时
     */
    private fun jumperAlphaAnimation() {
        // A 300 ms fade-in of the skip label; fillAfter keeps it at full opacity after the fade.
        val startAnimation = AlphaAnimation(0f, 1f)
        startAnimation.fillAfter = true
        startAnimation.duration = 300
        startAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // The countdown runs for 3000 ms with 1000 ms ticks. The label shows remaining
                // whole seconds by integer division, so 2400 ms displays as "2s".
                mTimeCountManager?.setTime((3000).toLong(), (1000).toLong())
                    ?.setTimeCountListener(object : TimeCountManager.TimeCountListener {
                        @SuppressLint("SetTextI18n")
                        override fun onTick(millisUntilFinished: Long) {
                            tv_close.text =
                                getString(R.string.jumper_to_main) + (millisUntilFinished / 1000).toString() + "s"
                        }

                        override fun onFinish() {
                            tv_close.text = getString(R.string.jumper_to_main)
                            // If the user opened the web page, the countdown's end does not
                            // navigate; onResume does it once they return.
                            if (!isWeb) {
                                jump()
                            }
                        }

                    })?.startCount()
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
        tv_close.startAnimation(startAnimation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks don't update views after the activity is destroyed.
        mTimeCountManager?.stop()
    }

    // The dialog can't be dismissed by back press or an outside touch. Cancel finishes the
    // activity without storing consent, so the dialog appears again on the next launch. Submit
    // hands the dialog to the caller's lambda.
    private fun showUserAgreementDialog(sureOnClickListener: (Dialog) -> Unit) {
        try {
            val dialog = Dialog(this, R.style.buscarddialog)
            val inflater = LayoutInflater.from(this)
            val view: View = inflater.inflate(R.layout.layout_agreement_card, null)
            dialog.setContentView(view)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            val tvContent: TextView = view.findViewById<View>(R.id.content) as TextView
            initSpanView(tvContent)
            val cancel: TextView = view.findViewById<View>(R.id.cancel) as TextView
            cancel.setOnClickListener {
                dialog.dismiss()
                finish()
            }
            val submit: TextView = view.findViewById<View>(R.id.submit) as TextView
            submit.setOnClickListener { sureOnClickListener.invoke(dialog) }
            val dialogWindow: Window? = dialog.window
            var lp: WindowManager.LayoutParams? = null
            if (dialogWindow != null) {
                lp = dialogWindow.attributes
            }
            // The window is sized to 90% of the device width and 60% of the height, so a 1080×2340
            // screen gives 972×1404.
            lp?.width = (DeviceUtils.deviceWidth(this) * 0.9).toInt()
            lp?.height = (DeviceUtils.deviceHeight(this) * 0.6).toInt()
            dialogWindow?.attributes = lp
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onResume() {
        super.onResume()
        // onResume also runs on the first start, when isWeb is still false. It only acts after the
        // user returns from the web page opened by the image tap.
        if (isWeb) {
            jump()
        }
    }
    /**
     * 设置操作数据
     */
    override fun showAction(result: String?) {
        // The result is parsed as a ResponseResult envelope, and data is then parsed as an
        // ActionNewBean list. Every non-success path (empty input, null parse, result false, empty
        // data, empty list, no matching entry, or any exception) ends in jump().
        try {
            if (!StringUtils.isEmpty(result)) {
                LogUtils.e(result)
                val responseResult = JSON.parseObject(result, ResponseResult::class.java)
                if (responseResult == null) {
                    jump()
                }
                if (null != responseResult) {
                    if (responseResult.result) {
                        if (!StringUtils.isEmpty(responseResult.data)) {
                            var mActionList = JSON.parseArray(responseResult.data, ActionNewBean::class.java)
                            // Every parsed action is appended to the app-wide list, whether or not
                            // a matching entry is found below.
                            RealTimeApp.instance.mActionList?.addAll(mActionList)
                            if (null != mActionList && !mActionList.isEmpty()) {
                                // Only the first entry whose adPositionNo equals "kpgg_1" is used;
                                // any others are ignored here.
                                val actionBean = mActionList.firstOrNull { it.adPositionNo == "kpgg_1" }
                                if (null != actionBean) {
                                    main_welcome_layout.visibility = View.GONE
                                    rl_bg.visibility = View.VISIBLE
                                    Glide.with(this).asBitmap().load(actionBean.adPic).transform(CenterCrop())
                                        .into(object : BitmapImageViewTarget(iv_bg as ImageView) {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?
                                            ) {
                                                super.onResourceReady(resource, transition)
                                                val width = resource.width
                                                val height = resource.height
                                                // The image is scaled to the device width while
                                                // keeping its aspect ratio, using integer math. A
                                                // 750×1334 image on a 1080-wide screen gives
                                                // 1334*1080/750 = 1920.
                                                val imageViewHeight = height * DeviceUtils.deviceWidth(
                                                    this@StartUpPagerActivity
                                                ) / width
                                                val lp = iv_bg.layoutParams
                                                lp.height = imageViewHeight
                                                lp.width = DeviceUtils.deviceWidth(this@StartUpPagerActivity)
                                                iv_bg.layoutParams = lp
                                                iv_bg.setImageBitmap(resource)
                                            }
                                        })
                                    // The tap does something only when adUrl is non-empty. isWeb
                                    // is set before the page starts so the countdown won't
                                    // navigate underneath it.
                                    iv_bg.setOnClickListener {
                                        if (!StringUtils.isEmpty(actionBean.adUrl)) {
                                            isWeb = true
                                            MobclickAgent.onEvent(this, "Guide")
                                            val messageModel = MessageModel("活动详情", "", actionBean.adUrl)
                                            val intent = Intent(this, H5WebActivity::class.java)
                                            intent.putExtra("ALIPAYMESSAGE", messageModel)
                                            startActivity(intent)
                                        }
                                    }
                                    // The countdown starts right away and doesn't wait for Glide
                                    // to finish loading the image.
                                    jumperAlphaAnimation()
                                } else {
                                    jump()
                                }
                            } else {
                                jump()
                            }
                        } else {
                            jump()
                        }
                    } else {
                        jump()
                    }
                }
            } else {
                jump()
            }
        } catch (e: Exception) {
            jump()
            e.printStackTrace()
        }
    }

    /**
     * 设置广告数据
     */
    override fun showAdvert(result: String?) {
        // The parsed advert is stored on the app instance before branching. Type code "3" loads
        // the splash ad, and any other code calls getAction, whose result reaches showAction.
        // Empty input, result false, empty data or any exception calls jump().
        try {
            if (!StringUtils.isEmpty(result)) {
                LogUtils.e(result)
                val responseResult = JSON.parseObject(result, ResponseResult::class.java)
                if (responseResult == null) {
                    jump()
                }
                if (null != responseResult) {
                    if (responseResult.result) {
                        if (!StringUtils.isEmpty(responseResult.data)) {
                            val mAdvert = JSON.parseObject(responseResult.data, AdvertBean::class.java)
                            RealTimeApp.instance.advertBean = mAdvert
                            if (mAdvert.advertTypeCode == "3") {
                                loadAd()
                            } else {
                                mPresenter.getAction()
                            }
                        } else {
                            jump()
                        }
                    } else {
                        jump()
                    }
                }
            } else {
                jump()
            }
        } catch (e: Exception) {
            jump()
            e.printStackTrace()
        }
    }

    /**
     * P层回调使用
     * @return TPresenter
     */
    override var mPresenter: StartUpPagerContract.Presenter = StartUpPagerPresenter()

    /**
     * 布局文件ID
     * @return 布局ID
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_startuppage
    }

    /**
     * 设置状态栏
     * @return
     */
    override fun getStatusBar(): Int {
        return 5
    }
}
