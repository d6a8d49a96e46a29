/*
 * Shows a transit QR code on a screen that opens and closes with a circular reveal centered at
 * (mX, mY). Control runs as a chain of presenter calls and their listener callbacks.
 * doAlipayAccountAuth reports to doAlipayAccountAuthListener, which takes one of three paths: it
 * asks the user to authorize (authDialog, auth, authListener), it exchanges a stored auth code for
 * a token (getAlipayAuthToken, getAlipayAuthTokenListener), or it requests the code directly
 * (birthCode, birthCodeListener). The user id, auth code and token are written through mSPUtils
 * between steps, so later runs can skip finished steps. Every non-success result code goes to
 * authError. Each successful code restarts a timer that reruns the chain every arSec seconds.
 */
package com.valdato.realtimebus.ui.scancode

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewAnimationUtils
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alipay.android.phone.inside.api.result.OperationResult
import com.alipay.android.phone.inside.api.result.buscode.BusAuthCode
import com.alipay.android.phone.inside.api.result.buscode.BusCardListCode
import com.alipay.android.phone.inside.api.result.buscode.BusGenCode
import com.alipay.android.phone.inside.api.result.buscode.BusReceiveCardCode
import com.apkfuns.logutils.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Util
import com.lanmevik.media.flow.PandaFlowManager
import com.lanmevik.media.listener.PandaFlowListener
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.ext.gone
import com.valdato.commonlib.utils.DeviceUtils
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.ActionNewBean
import com.valdato.realtimebus.entity.AlipayBirthCodeBean
import com.valdato.realtimebus.entity.AuthBean
import com.valdato.realtimebus.entity.AuthTokenBean
import com.valdato.realtimebus.entity.CardTypeBean
import com.valdato.realtimebus.entity.MessageModel
import com.valdato.realtimebus.util.RxTimerUtil

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_scancode.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 乘车码界面
 */

@Route(path = "/home/ScanCodeActivity")
class ScanCodeActivity : BaseActivity<ScanCodeContract.View, ScanCodeContract.Presenter>(), ScanCodeContract.View {
    /**
     * Created in initView and null before it, so every use here goes through ?. or let; a write
     * attempted while it is null is silently skipped.
     */
    private var mSPUtils: SPUtils? = null
    /**
     * Time in milliseconds of the last tap on the QR image or the refresh area; refreshQr measures
     * the throttle gap from it.
     */
    private var mSwitchTimeChange: Long = 0
    /**
     * Sent to CardDetailActivity under the BANLANCE key when the card area is tapped.
     */
    private var cardBalance = 0f  //卡余额
    /**
     * Filled from the intent's "x" extra by the injector; used with mY as the reveal center, in
     * linearRootColor's coordinates.
     */
    @JvmField
    @Autowired(name = "x")
    var mX = 0
    @JvmField
    @Autowired(name = "y")
    var mY = 0//圆心坐标
    /**
     * Created on first use in loadAd and released in onDestroy.
     */
    private var pandaFlowManager: PandaFlowManager?=null
    /**
     * Records which way the latest reveal runs: true means closing, so animatorListener finishes
     * the activity when the animation ends.
     */
    private var reversed = false
    override var mPresenter: ScanCodeContract.Presenter = ScanCodePresenter()
    /**
     * Sent to CardDetailActivity as TYPE; a value of 0 makes the notice bar INVISIBLE, which keeps
     * its layout space.
     */
    private var switchType = 1
    /**
     * Overwritten from the card config in birthCodeListener and used as the period of the
     * RxTimerUtil refresh timer.
     */
    private var arSec :Int= 60 //乘车码自动更新间隔
    /**
     * In seconds, this is both the minimum gap between manual refreshes and how long the refresh
     * area stays disabled afterwards.
     */
    private var mrSec :Int= 3 //用户手动更新乘车码间隔时间

    /**
     * Notices build up across calls to alipayMessageListener; each call appends its filtered items
     * without removing earlier ones.
     */
    private var mMsgDatas: MutableList<ActionNewBean>? = ArrayList() //新广告提示
    /**
     * One listener serves both the opening and the closing animators, and it tells them apart
     * through the reversed field.
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        // When the opening reveal ends, brightness is set to 255 for scanning; onDestroy later
        // passes -1 to undo this.
        override fun onAnimationEnd(animation: Animator) {
            if (reversed) {
                linearRootColor.visibility = View.GONE
                finish()
            } else {
                DeviceUtils.changeAppBrightness(255, this@ScanCodeActivity)
            }
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }


    /**
     * 授权第一步 弹出授权窗口
     */
    @SuppressLint("SetTextI18n")
    private fun authDialog(authInfo: String?) {
        // Clears the card number and puts back the placeholder image, so no stale code stays
        // visible behind the dialog.
        text_accountnums.text = ""
        image_qr.setImageResource(R.mipmap.icon_qrcode)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("您尚未授权,是否前往支付宝授权?")
        // On confirm, the auth step starts with authInfo and the fixed pushDeviceId; the user id
        // and token are sent empty because none are stored yet.
        builder.setPositiveButton("确定"){ dialog, which ->
            dialog.dismiss()
            LogUtils.e("第一步 authInfo $authInfo")
            LogUtils.e("第二步 入参数 $authInfo $pushDeviceId")
            //第二步：授权，结果在 authListener 中处理
            mPresenter.auth(this,authInfo,pushDeviceId, "" , "" )
        }
        // Declining closes the screen, since no code can be shown without authorization.
        builder.setNegativeButton("取消"){ dialog, which ->
            dialog.dismiss()
            finish()
        }
        builder.show()
    }

    /**
     * 授权错误码 弹出提示框
     */
    private fun authError(errorCode: String?) {
        // Codes from four result enums are compared in order, and the first matching branch wins.
        // A code that matches none of them does nothing.
        if (errorCode == BusAuthCode.FAILED.value) {
            LogUtils.e("授权失败，请重试。")
            // For FAILED and PARAMS_ILLEGAL, the whole chain restarts from doAlipayAccountAuth
            // instead of a dialog being shown.
            mPresenter.doAlipayAccountAuth()
        } else if (errorCode == BusAuthCode.PARAMS_ILLEGAL.value) {
            LogUtils.e("授权失败，参数非法。")
            mPresenter.doAlipayAccountAuth()
        } else if (errorCode == BusAuthCode.TIMEOUT.value) {
            LogUtils.e("授权失败，超时返回。")
            showErrorMessageDialog("授权失败，超时返回")
        } else if (errorCode == BusAuthCode.ALIPAY_NOT_INSTALL.value) {//提示安装支付宝
            installDialog()
        } else if (errorCode == BusAuthCode.ALIPAY_SIGN_ERROR.value) {
            LogUtils.e("支付宝签名异常。")
            showErrorMessageDialog("支付宝签名异常")
        } else if (errorCode == BusAuthCode.ALIPAY_VERSION_UNMATCH.value) {
            showErrorMessageDialog("支付宝版本太低")
        } else if (errorCode == BusGenCode.FAILED.value) {
            showError("生成公交码，失败，请重试。")
        } else if (errorCode == BusGenCode.PARAMS_ILLEGAL.value) {
            showError("生成公交码，参数非法，请重试。")
        } else if (errorCode == BusGenCode.UNAUTH.value) {//重新调用授权接口
            LogUtils.e("授权失败，参数非法。")
            mPresenter.doAlipayAccountAuth()
       } else if (errorCode == BusGenCode.NOCARD.value) {
            LogUtils.e("生成公交码，未领卡。")
            // On confirm, this dialog calls collarCard, and on success collarCardListener requests
            // the code again.
            getTheCardDialog("您尚未领卡,是否前往支付宝领卡?")
        } else if (errorCode == BusGenCode.VERIFY_TIMOUT.value) {
            LogUtils.e("生成公交码，核身超时。")
            showErrorMessageDialog("生成公交码，核身超时")
        } else if (errorCode == BusGenCode.ALIPAY_NOT_INSTALL.value) {
            installDialog()
        } else if (errorCode == BusGenCode.ALIPAY_SIGN_ERROR.value) {
            LogUtils.e("支付宝签名异常。")
            showErrorMessageDialog("支付宝签名异常")
        } else if (errorCode == BusGenCode.ALIPAY_VERSION_UNMATCH.value) {
            showErrorMessageDialog("支付宝版本太低")
        } else if (errorCode == BusReceiveCardCode.FAILED.value) {
            showErrorMessageDialog("领卡失败。")
        } else if (errorCode == BusReceiveCardCode.PARAMS_ILLEGAL.value) {
            showErrorMessageDialog("参数非法。")
        } else if (errorCode == BusReceiveCardCode.TIMEOUT.value) {
            showErrorMessageDialog("超时返回")
        } else if (errorCode == BusReceiveCardCode.ALIPAY_NOT_INSTALL.value) {
            installDialog()
        } else if (errorCode == BusReceiveCardCode.ALIPAY_UNMATCH.value) {
            showErrorMessageDialog("支付宝钱包版本太低")
        } else if (errorCode == BusReceiveCardCode.ALIPAY_SIGN_ERROR.value) {
            showErrorMessageDialog("支付宝钱包签名异常")
        } else if (errorCode == BusCardListCode.FAILED.value) {
            showError("获取失败。")
        } else if (errorCode == BusCardListCode.PARAMS_ILLEGAL.value) {
            showError("获取失败，参数非法。")
        } else if (errorCode == BusCardListCode.UNAUTH.value) {
            LogUtils.e("未授权。")
            mPresenter.doAlipayAccountAuth()
        }
    }

    /**
     * 未领卡 提示领卡
     */
    @SuppressLint("SetTextI18n")
    private fun getTheCardDialog(info: String?) {
        text_accountnums.text = ""
        image_qr.setImageResource(R.mipmap.icon_qrcode)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage(info)
        builder.setPositiveButton("确定") { dialog, which ->
            dialog.dismiss()
            mSPUtils?.let {
                // Uses the stored user id and token with the same card type string that the
                // birthCode calls use.
                mPresenter.collarCard(this, "T0430900", "", it.getString("alipay_userid"),it.getString("auth_token"))
            }
        }
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
            finish()
        }
        builder.show()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createRevealAnimator(reversed: Boolean, x: Int, y: Int): Animator {
        // The view's diagonal is large enough to cover every corner from any center inside the
        // view. For example, a 1080x1920 view gives about 2203.
        val hypot = Math.hypot(linearRootColor.height.toDouble(), linearRootColor.width.toDouble()).toFloat()
        // Closing shrinks the circle from the diagonal down to 0, and opening grows it from 0 up
        // to the diagonal.
        val startRadius = if (reversed) hypot else 0f
        val endRadius = if (reversed) 0f else hypot
        val anim = ViewAnimationUtils.createCircularReveal(linearRootColor, x, y, startRadius, endRadius)
        anim.duration = 550
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.addListener(animatorListener)
        return anim
    }

    //乘车界面启动动画
    private fun initCodeView() {
        navigationbar_text_title.text = "乘车码"
        navigationbar_image_back.setImageResource(R.mipmap.icon_close_scan)
        navigationbar_image_serch.setImageResource(R.mipmap.icon_explain)
        navigationbar_image_serch.visibility = View.VISIBLE

        // post waits until layout has run, so height and width are non-zero; without it the reveal
        // radius would be 0.
        linearRootColor.post {
            reversed = false
            createRevealAnimator(false, mX, mY).start()
        }
        // The close button only starts the reverse animation; finish() is called in
        // animatorListener when that animation ends.
        navigationbar_image_back.setOnClickListener {
            reversed = true
            createRevealAnimator(true, mX, mY).start()
        }
        navigationbar_image_serch.setOnClickListener {
            //帮助中心访问
            startActivity(Intent(this, QrHelperActivity::class.java))
        }
        /**
         * 卡余额 查询
         */
        ll_bgs.setOnClickListener {
            // Details open only while a card number is shown. The error dialogs clear this text,
            // so the card area does nothing after a failure.
            val textAccountnums = text_accountnums.text.toString()
            if (!StringUtils.isEmpty(textAccountnums)){
                val intent = Intent(this@ScanCodeActivity, CardDetailActivity::class.java)
                intent.putExtra("TYPE", switchType)
                intent.putExtra("CARDNUM", textAccountnums)
                intent.putExtra("BANLANCE", cardBalance)
                startActivity(intent)
            }
        }
        linear_refresh.setOnClickListener{
            refreshQr()
        }
        image_qr.setOnClickListener {
            refreshQr()
        }
        // Notice loading and the auth chain both start as soon as the views are set up.
        mPresenter.getAlipayMessage()
        mPresenter.doAlipayAccountAuth()
    }

    private fun installDialog() {
        text_accountnums.text = ""
        image_qr.setImageResource(R.mipmap.icon_qrcode)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("支付宝未安装,是否前往下载安装?")
        // Confirm opens the download address with ACTION_VIEW in a new task.
        builder.setPositiveButton("确定"){ dialog, which ->
            val uri = Uri.parse("https://t.alipayobjects.com/L1/71/100/and/alipay_wap_main.apk")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        builder.setNegativeButton("取消"){ dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * 判断是否流量广告请求
     */
    private fun loadAd() {
        // A flow ad is requested only when the application's advertBean has type code "3";
        // otherwise flAd is left untouched.
        val advertBean = RealTimeApp.instance.advertBean
        if (advertBean != null && advertBean.advertTypeCode != null && advertBean.advertTypeCode == "3"
        ) {
            val dm = resources.displayMetrics
            // Converts the screen width to dp and subtracts 32. For example, 1080 px at density
            // 3.0 gives 360 - 32 = 328.
            val widthPx = (dm.widthPixels / dm.density).toInt() - 32
            if (pandaFlowManager == null) {
                pandaFlowManager = PandaFlowManager(this)
            }
            pandaFlowManager?.requestFlowAd(this, "YOUR_PANDA_FLOW_AD_ID", widthPx, 100, object : PandaFlowListener {
                override fun onAdLoaded(view: View?) {
                    // The null check skips the view update when the layout has no flAd.
                    if (findViewById<FrameLayout>(R.id.flAd) != null) {
                        findViewById<FrameLayout>(R.id.flAd).removeAllViews()
                        findViewById<FrameLayout>(R.id.flAd).addView(view)
                    }
                }
                override fun onAdError(error: String?) {
                    findViewById<FrameLayout>(R.id.flAd).gone()
                }
                override fun onAdRenderSuccess() {}
                override fun onAdExposed() {}
                override fun onAdClicked() {}
                override fun onAdClose() {
                    if (findViewById<FrameLayout>(R.id.flAd) != null) {
                        findViewById<FrameLayout>(R.id.flAd).removeAllViews()
                    }
                }
            })

        }
    }

    /**
     * Encodes the string into a bitmap of dip2px(220) size on the IO scheduler, then shows it in
     * image_qr on the main thread.
     */
    private fun printStackTrace(base64: String?) {
        Observable.create(ObservableOnSubscribe<Bitmap> { subscriber ->
            subscriber.onNext(QRCodeEncoder.syncEncodeQRCode(base64, DeviceUtils.dip2px(this, 220f)))
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Bitmap> {
                    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                    override fun onNext(value: Bitmap) {
                        LogUtils.e("onNext")
                        try {
                            if (Util.isOnMainThread()) {
                                // Skips the load if the activity was destroyed while encoding ran,
                                // because Glide rejects a destroyed activity; isDestroyed needs
                                // API 17.
                                if (!isDestroyed) {
                                    Glide.with(this@ScanCodeActivity).load(value).into(image_qr)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onComplete() {
                        LogUtils.e("onComplete")
                    }

                    override fun onError(e: Throwable) {
                        LogUtils.e("onError")
                    }

                    override fun onSubscribe(d: Disposable) {
                        LogUtils.e("onSubscribe")
                    }
                })

    }

    /**
     * 显示二维码乘车码
     */
    private fun showQrCard(cardCode: String?) {
        // The card code is converted by DeviceUtils.encodeBusCodeHexString before it is turned
        // into an image.
        val birthCode = DeviceUtils.encodeBusCodeHexString(cardCode)
        printStackTrace(birthCode)
    }

    private fun refreshQr() {
        // Seconds are counted with integer division. With mrSec 3, a tap 3.9 s after the last one
        // gives 3, which is not greater than 3, so it is ignored. The timestamp below updates on
        // every tap, including ignored ones, so steady fast tapping never refreshes.
        if ((System.currentTimeMillis() - mSwitchTimeChange) / 1000 > mrSec) {
            tv_refresh.text = "已刷新"
            linear_refresh.isEnabled = false
            // Puts back the label and re-enables the refresh area after mrSec seconds, on the main
            // thread.
            GlobalScope.launch(Dispatchers.Main) {
                delay(mrSec *1000L)
                tv_refresh.text = "点击二维码刷新"
                linear_refresh.isEnabled = true
            }
            // A refresh reruns the whole auth chain, not just the image encoding.
            mPresenter.doAlipayAccountAuth()
        }
        mSwitchTimeChange = System.currentTimeMillis()
    }

    /**
     * Both buttons only dismiss the dialog; the code area was already cleared first.
     */
    private fun showErrorMessageDialog(error: String?) {
        text_accountnums.text = ""
        image_qr.setImageResource(R.mipmap.icon_qrcode)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage(error)
        builder.setPositiveButton("确定"){ dialog, which ->
            dialog.dismiss()
        }
        builder.setNegativeButton("取消"){ dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * 新广告提示弹出事件
     */
    override fun alipayMessageListener(messageList: List<ActionNewBean>?) {
        // A null or empty list leaves the notice bar unchanged.
        if (messageList != null&&messageList.isNotEmpty()) {
            if (mMsgDatas!=null) {
                // Keeps only the items whose adPositionNo is lbgg_zfb.
                mMsgDatas!!.addAll(messageList.filter { TextUtils.equals(it.adPositionNo, "lbgg_zfb") })
            }
            if (switchType==0){
                rl_idea.visibility = View.INVISIBLE
            }else{
                rl_idea.visibility = View.VISIBLE
            }

            //公告数据
            val msgs = ArrayList<MessageModel?>()
            mMsgDatas?.forEach {
                msgs.add(MessageModel(it.adTitle, it.adTitle, it.adUrl))
            }
            tv_notice.startWithList(msgs) //启动，传入广告数据集合
            tv_notice.setOnItemClickListener { position, textView ->
                val intent = Intent(this@ScanCodeActivity, H5WebActivity::class.java)
                // position indexes msgs, the same list that tv_notice was started with.
                intent.putExtra("ALIPAYMESSAGE", msgs[position])
                startActivity(intent)
            }
        }
    }

    /**
     * 授权回调
     */
    override fun authListener(operationResult: OperationResult<BusAuthCode>?, authBizData: String?,  pushDeviceId: String?) {
        if (operationResult!=null) {
            // Result codes are compared by their value strings.
            if (BusAuthCode.SUCCESS.value == operationResult.code?.value) {//第二步  授权 成功
                LogUtils.e("第二步 回调 ${operationResult.code?.value} $authBizData $pushDeviceId")
                //第三步 换取authToken 回调 getAlipayAuthTokenListener
                if (!StringUtils.isEmpty(operationResult.result)) {
                    //解析结果result
                    val modelFromJson = JSON.parseObject(operationResult.result, AuthTokenBean::class.java)
                    if (!StringUtils.isEmpty(modelFromJson.result)){
                        val result = modelFromJson.result
                        // Exactly five &-separated fields are expected, with auth_code at index 1
                        // and user_id at index 4. For example, "a&auth_code=X&b&c&user_id=U"
                        // yields X and U. Any other count stops the chain silently.
                        val split=result.split("&") //以 &符号拆分字符串
                        if (split.size==5) { //1: auth_code

                            val authCode=split[1].replace("auth_code=","")  //替换为空
                            val userId=split[4].replace("user_id=","")  //替换为空
                            LogUtils.e("第二步 回调 $userId")
                            // If mSPUtils is still null, nothing is saved and the token step is
                            // not called.
                            mSPUtils?.let {
                                it.putString("alipay_userid", userId)
                                it.putString("auth_code", authCode)
                                LogUtils.e("第三步 参数 $authBizData $pushDeviceId $userId")
                                mPresenter.getAlipayAuthToken(authCode, this, authBizData, pushDeviceId, userId) //回调getAlipayAuthTokenListener
                            }
                        }
                    }
                }
            } else {
                LogUtils.e(operationResult.code?.value)
                authError(operationResult.code?.value)
            }
        }
    }

    /**
     * 换取authToken回调
     */
    override fun getAlipayAuthTokenListener(auth: AuthBean?, authBizData: String?,  pushDeviceId: String?, alipayUserId: String?) { //第三步 换取authToken 回调 getAlipayAuthTokenListener
        if (auth!=null){
            // An empty token sends the chain back to auth, now with the known user id, and the
            // result again arrives in authListener.
            if (StringUtils.isEmpty(auth.authToken)){
                //第二步  重新授权 回调 authListener
                mPresenter.auth(this, authBizData, pushDeviceId, alipayUserId, "") //回调authListener
            }else{
                LogUtils.e("第三步 回调")
                // The token is saved before the code is requested, so timer refreshes can go
                // straight to birthCode.
                mSPUtils?.putString("auth_token", auth.authToken)
                LogUtils.e("第四步 参数 T0430900 ${alipayUserId}")
                //第四步 获取乘车码 回调 birthCodeListener
                mPresenter.birthCode(this, "T0430900", "", alipayUserId, auth.authToken)
            }
        }
    }

    /**
     * Does nothing when isStatus is false. If the user id and auth code are both stored, it
     * exchanges the code for a token when none is stored, or requests the bus code when one is. If
     * either the user id or the auth code is missing, it shows the authorization dialog.
     */
    override fun doAlipayAccountAuthListener(isStatus: Boolean, authInfo: String?) {
        if (RealTimeApp.instance.mSPUtils!=null) {
            val userid = RealTimeApp.instance.mSPUtils?.getString("alipay_userid")
            val auth_token = RealTimeApp.instance.mSPUtils?.getString("auth_token")
            val auth_code = RealTimeApp.instance.mSPUtils?.getString("auth_code")
            if (isStatus) {
                if (!StringUtils.isEmpty(userid) &&!StringUtils.isEmpty(auth_code)) {
                    if (StringUtils.isEmpty(auth_token)){
                        mPresenter.getAlipayAuthToken(auth_code  ,this, authInfo, pushDeviceId, userid)
                    }else if (!StringUtils.isEmpty(userid) &&!StringUtils.isEmpty(auth_token)){
                        mPresenter.birthCode(this, "T0430900", "", userid, auth_token)
                    }
                } else {
                    if (StringUtils.isEmpty(userid) ||StringUtils.isEmpty(auth_code)){
                        authDialog(authInfo)
                    }
                }
            }
        }

    }

    /**
     * 领卡回调
     */
    override fun collarCardListener(operationResult: OperationResult<BusReceiveCardCode>?) {
        // A null result shows an error message and nothing is retried.
        if (operationResult!=null) {
            if (BusReceiveCardCode.SUCCESS.value == operationResult.code?.value) {
                mSPUtils?.let {
                    mPresenter.birthCode(this, "T0430900", "", it.getString("alipay_userid"), it.getString("auth_token"))
                }
            } else {
                authError(operationResult.code?.value)
            }
        } else {
            showError("领卡失败")
        }
    }

    /**
     * 乘车码回调//第四步  获取乘车码授权
     */
    override fun birthCodeListener(operationResult: OperationResult<BusGenCode>?) {
        LogUtils.e("第四步 回调  ${operationResult?.code?.value}")
        if (operationResult != null) {
            if (BusGenCode.SUCCESS.value == operationResult.code?.value) {
                if (!StringUtils.isEmpty(operationResult.result)) {
                    val cardResult = JSON.parseObject(operationResult.result, AlipayBirthCodeBean::class.java)
                    if (cardResult!=null) {
                        // Both intervals come from the server's card config and replace the
                        // defaults of 60 and 3 seconds.
                        arSec = cardResult.cardConfig.qR_AR_SEC.toInt() //乘车码自动更新间隔
                        mrSec = cardResult.cardConfig.qR_MR_SEC.toInt() //用户手动更新乘车码间隔时间

                        //获取乘车码成功 code 传入二维码图像控件

                        if (!StringUtils.isEmpty(cardResult.cardCode)) {
                            // Cancelling first keeps a single timer running. Each tick restarts
                            // the chain, and the next success cancels and restarts the timer
                            // again.
                            RxTimerUtil.cancel()
                            RxTimerUtil.interval(arSec.toLong()) {
                                LogUtils.e(it.toString())
                                mPresenter.doAlipayAccountAuth()
                            }
                            //显示乘车码
                            showQrCard(cardResult.cardCode)
                            // Shows the formatted number of the first card; with an empty card
                            // list, formatCard gets null.
                            text_accountnums.text=StringUtils.formatCard(cardResult.cardDetail.cardModels.firstOrNull()?.cardNo)
                        }
                    }

                }
            }  else {
                authError(operationResult.code?.value)
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before initCodeView, because the callbacks it triggers write credentials
        // through mSPUtils.
        mSPUtils = SPUtils(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // FLAG_SECURE keeps the code out of screenshots and screen recordings.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        rl_bg.setBackgroundResource(R.color.transparent)
        navigationbar_text_title.setTextColor(ContextCompat.getColor(this,R.color.white))
        initCodeView()
        loadAd()

    }

    @SuppressLint("SetTextI18n")
    override fun cardStatusListener(cardType: CardTypeBean?) {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_scancode
    }

    override fun getStatusBar(): Int {
        return 3
    }


    /**
     * Back runs the closing reveal instead of finishing at once; finish() happens when the
     * animation ends.
     */
    override fun onBackPressed() {
        reversed = true
        createRevealAnimator(true, mX, mY).start()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Passes -1 to undo the brightness of 255 set when the opening reveal ended.
        DeviceUtils.changeAppBrightness(-1, this)
        RxTimerUtil.cancel()
        pandaFlowManager?.destory()

    }


    override fun onPause() {
        super.onPause()
        LogUtils.e("onPause")
        // The refresh timer stops when the screen leaves the foreground; the next successful
        // birthCodeListener starts it again.
        RxTimerUtil.cancel()
        // Disables the window transition, since the circular reveal handles the visual change.
        overridePendingTransition(0, 0)
    }


    companion object {
        /**
         * A fixed value passed as pushDeviceId in the auth and token calls.
         */
        const val pushDeviceId = "com.valdato.realtimebus"
    }


}
