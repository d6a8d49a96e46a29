/*
 * Drives the phone-number registration screen: it checks input locally, asks the presenter for an
 * SMS code after a slider-puzzle check, and submits the registration. The presenter answers
 * through getRegisterCode, which starts a 60-second countdown on the code button. It also answers
 * through registerApp, which stores the phone and password in SPUtils and opens the login screen.
 * mDeviceId, read once in initView, is sent with both requests, and globalDisposable holds the
 * countdown so onDestroy can stop it.
 */
package com.valdato.realtimebus.ui.userinfo.register

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceIdUtil
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.ui.userinfo.UserInfoIdeaActivity
import com.valdato.realtimebus.ui.userinfo.login.LoginActivity
import com.valdato.realtimebus.util.ViewUtils
import com.valdato.realtimebus.widget.imageverificationcode.BlockPuzzleDialog

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_register.*

@Route(path = "/user/RegisterActivity")
class RegisterActivity : BaseActivity<RegisterContract.View, RegisterContract.Presenter>(),
    RegisterContract.View {


    // Holds the running countdown subscription; reassigned each time countDownTask starts and
    // disposed in onDestroy.
    private var globalDisposable: Disposable? = null

    // Tracks whether the password field currently shows plain text; flipped by taps on
    // iv_inputtype.
    private var isShowPwd: Boolean = false
    private var mSPUtils: SPUtils? = null

    // MVP 的话 仅仅new一下即可
    override var mPresenter: RegisterContract.Presenter = RegisterPresenter()
    // Filled in initView; when it is null the get-code button does nothing after its checks, while
    // registration still sends it.
    private var mDeviceId: String? = ""

    override fun getContentLayoutId(): Int = R.layout.activity_register
    override fun getStatusBar(): Int = 0

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {

        //获取设备ID
        mDeviceId = DeviceIdUtil.getDeviceId(this)
        mSPUtils = SPUtils(this)

        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.visibility = View.VISIBLE
        tv_title.text = "手机号注册"

        // Starts the field as masked password input and resets the typeface, because Android
        // password input types otherwise switch the field to a monospace font.
        edit_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        edit_password.typeface = Typeface.DEFAULT
        tv_rightbutton.visibility = View.GONE

        //获取验证码
        tv_getcode.setOnClickListener {
            // A phone number passes only if it is non-empty, exactly 11 characters and starts with
            // 1; "1380000000" (10 characters) is rejected, as is "23800000000" on its first digit.
            // Later characters are not checked.
            val mPhone = edit_phone.text.toString()
            if (StringUtils.isEmpty(mPhone)) {
                showMessage("手机号不能为空")
                return@setOnClickListener
            }
            if (mPhone.length != 11) {
                showMessage("请输入正确的手机号")
                return@setOnClickListener
            }
            if (mPhone.first().toString() != "1") {
                showMessage("请输入正确的手机号")
                return@setOnClickListener
            }

            mDeviceId?.let { deviceId ->
                //图形验证码
                BlockPuzzleDialog(this, deviceId)
                    .setOnResultsListener(object : BlockPuzzleDialog.OnResultsListener {
                        override fun onResultsClick(result: String) {
                            //网络请求获取手机验证码
                            mPresenter.getRegisterCode(deviceId, mPhone, result)
                        }
                    }).show()
            }
        }

        // Checks run in order and stop at the first failure, so only one message shows: phone,
        // code, password presence, password rule, then the agreement checkbox.
        tv_register.setOnClickListener {
            val mPhone = edit_phone.text.toString()
            val mCode = edit_registercode.text.toString()
            val mPwd = edit_password.text.toString()
            if (StringUtils.isEmpty(mPhone)) {
                showMessage("手机号不能为空")
                return@setOnClickListener
            }
            if (mPhone.length != 11) {
                showMessage("请输入正确的手机号")
                return@setOnClickListener
            }
            if (mPhone.first().toString() != "1") {
                showMessage("请输入正确的手机号")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mCode)) {
                showMessage("验证码不能为空")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mPwd)) {
                showMessage("请输入密码")
                return@setOnClickListener
            }
            if (!ViewUtils.checkNewPwd(mPwd)) {
                showMessage(R.string.check_pwd_hint)
                return@setOnClickListener
            }
            if (!checkbox.isChecked) {
                showMessage(R.string.check_agreement)
                return@setOnClickListener
            }
            //网络请求
            mPresenter.postRegister(mDeviceId, mPhone, mCode, mPwd)
        }

        // Each tap flips between visible and masked password input and swaps the eye icon to
        // match.
        iv_inputtype.setOnClickListener {
            if (!isShowPwd) {
                isShowPwd = true
                iv_inputtype.setImageResource(R.mipmap.open)
                edit_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                isShowPwd = false
                iv_inputtype.setImageResource(R.mipmap.close)
                edit_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
        tv_login.setOnClickListener {
            finish()
        }
        initSpanView()
        edit_phone.setOnFocusChangeListener { _, hasFocus ->
            mPhoneProgressView.isHasFocus(hasFocus)
        }
        edit_registercode.setOnFocusChangeListener { _, hasFocus ->
            mCodeProgressView.isHasFocus(hasFocus)
        }
        edit_password.setOnFocusChangeListener { _, hasFocus ->
            mPwdProgressView.isHasFocus(hasFocus)
        }
    }


    //验证码倒计时
    internal var count = 60

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun countDownTask() {
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59 once a second, starting
        // immediately, so the button reads 60秒 down to 1秒; completion then re-enables it as 重新获取.
        // observeOn keeps these view updates on the main thread.
        globalDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                tv_getcode.text = (60 - it).toString() + "秒"
                tv_getcode.isEnabled = false
            }
            .doOnComplete {
                tv_getcode.text = "重新获取"
                tv_getcode.isEnabled = true
            }
            .subscribe()
    }

    // Disposing stops the countdown so it no longer writes to this activity's views after
    // destruction.
    override fun onDestroy() {
        super.onDestroy()
        globalDisposable?.dispose()
    }

    // On failure the button is just re-enabled; on success the countdown keeps it disabled until
    // it finishes.
    override fun getRegisterCode(tag: Boolean) {
        if (tag) {
            countDownTask()
        } else {
            tv_getcode.isEnabled = true
        }

    }


    // Only a successful registration acts: phone and password are saved under user_phone and
    // user_password, LoginActivity starts, and this screen closes. A false tag leaves the screen
    // unchanged.
    override fun registerApp(tag: Boolean, phone: String?, pwd: String?) {
        if (tag) {
            mSPUtils?.putString("user_phone", phone)
            mSPUtils?.putString("user_password", pwd)
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
    }

    // Offsets come from the string pieces: the prefix is 7 characters, so 《服务协议》 spans 7 to 13 and
    // 《隐私政策》 spans 14 to 20, the full length. Each range gets the highlight colour and a clickable
    // span.
    private fun initSpanView() {
        val spanMsg = "我已阅读并同意" + "《服务协议》" + "和" + "《隐私政策》"
        val spannable = SpannableString(spanMsg)
        val spanColor = ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_default_color))
        val spanColor2 = ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_default_color))
        spannable.setSpan(spanColor, "我已阅读并同意".length, ("我已阅读并同意" + "《服务协议》").length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(
            spanColor2,
            ("我已阅读并同意" + "《服务协议》" + "和").length,
            spanMsg.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The two links open UserInfoIdeaActivity with TYPE 0 for the service agreement
                // and TYPE 1 for the privacy policy, both with USERTYPE 0.
                val intent = Intent(this@RegisterActivity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 0)
                intent.putExtra("USERTYPE", 0)
                startActivity(intent)
            }

            // Underline is turned off so the links are marked only by the colour span.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, "我已阅读并同意".length, ("我已阅读并同意" + "《服务协议》").length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@RegisterActivity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 1)
                intent.putExtra("USERTYPE", 0)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, ("我已阅读并同意" + "《服务协议》" + "和").length, spanMsg.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tv_span.text = spannable
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tv_span.movementMethod = LinkMovementMethod.getInstance()
    }
}
