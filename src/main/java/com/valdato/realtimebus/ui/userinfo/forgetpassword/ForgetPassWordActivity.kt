/*
 * Resets a password by phone. The user solves a slider puzzle to request an SMS code, then submits
 * the phone, the code and a new password through the presenter. The presenter answers through
 * getForgetPasswordCode, which starts a 60-second countdown on the code button. It also answers
 * through forgetPasswordApp, which saves the credentials and restarts at LoginActivity. A "phone"
 * extra switches the screen to change-password mode with the number locked. The countdown
 * subscription is held in globalDisposable until onDestroy.
 */
package com.valdato.realtimebus.ui.userinfo.forgetpassword

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.DeviceIdUtil
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.ui.userinfo.login.LoginActivity
import com.valdato.realtimebus.util.ViewUtils
import com.valdato.realtimebus.widget.imageverificationcode.BlockPuzzleDialog

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forgetpassword.*

@Route(path = "/user/ForgetPassWordActivity")
class ForgetPassWordActivity :
    BaseActivity<ForgerPasswordContract.View, ForgerPasswordContract.Presenter>(),
    ForgerPasswordContract.View {

    // Holds the running countdown so onDestroy can stop it; a new countdown replaces the
    // reference.
    private var globalDisposable: Disposable? = null
    // Counts taps on the visibility icon; its parity picks the input type.
    private var mCount = 0
    private var mSPUtils: SPUtils? = null
    override var mPresenter: ForgerPasswordContract.Presenter = ForgetPassWordPresenter()
    // Set in initView; while it is null, the code button never opens the puzzle dialog.
    private var deviceId: String? = ""
    internal var count = 60

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun countDownTask() {
        // Emits 0 to 59, one value per second with no initial delay, so the label reads 60 down to
        // 1 while the button is disabled; completion re-enables it.
        globalDisposable = Flowable.intervalRange(
            0,
            60, 0, 1, TimeUnit.SECONDS
        ).subscribeOn(Schedulers.io())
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

    override fun forgetPasswordApp(tag: Boolean, phone: String?, pwd: String?) {
        if (tag) {
            // Only a successful reset saves the phone and new password and replaces this screen
            // with the login screen; on failure the form stays as it is.
            mSPUtils?.putString("user_phone", phone)
            mSPUtils?.putString("user_password", pwd)
            val intent = Intent(this@ForgetPassWordActivity, LoginActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            startActivity(intent)
            finish()
        }
    }

    override fun getForgetPasswordCode(tag: Boolean) {
        if (tag) {
            countDownTask()
        } else {
            tv_getcode.isEnabled = true
        }
    }

    @SuppressLint("CheckResult")
    override fun initView(savedInstanceState: Bundle?) {
        mSPUtils = SPUtils(this@ForgetPassWordActivity)
        deviceId = DeviceIdUtil.getDeviceId(this@ForgetPassWordActivity)
        iv_back.setImageResource(R.mipmap.icon_back)
        iv_back.setOnClickListener { finish() }
        tv_title.visibility = View.VISIBLE
        val phone = intent.getStringExtra("phone")
        // A non-empty "phone" extra means the number is already known, so it is filled in and
        // locked.
        if (!StringUtils.isEmpty(phone)) {
            tv_title.text = "修改密码"
            edit_phone.setText(phone)
            edit_phone.isEnabled = false
        } else {
            tv_title.text = "忘记密码"
        }
        // 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, so the field starts
        // hidden; the default typeface is set after it.
        edit_password.inputType = 129
        edit_password.typeface = Typeface.DEFAULT
        tv_rightbutton.visibility = View.GONE
        tv_getcode.setOnClickListener {
            // Checks run in order and the first failure shows its message; a number passes with 11
            // characters starting with 1, and the other characters are not checked.
            when {
                StringUtils.isEmpty(edit_phone.text.toString()) -> {
                    showMessage("手机号不能为空")
                }
                edit_phone.text.toString().length != 11 -> {
                    showMessage("请输入正确的手机号")
                }
                edit_phone.text.toString()[0].toString()
                        != "1" -> {
                    showMessage("请输入正确的手机号")
                }
                else -> {
                    deviceId?.let { id ->
                        BlockPuzzleDialog(this@ForgetPassWordActivity, id)
                            .setOnResultsListener(object : BlockPuzzleDialog.OnResultsListener {
                                override fun onResultsClick(result: String) {
                                    // The puzzle result string is sent as the image captcha of the
                                    // code request.
                                    mPresenter.getForgetPasswordCode(id,
                                        edit_phone.text.toString(), result)
                                }
                            }).show()
                    }
                }
            }
        }
        tv_sure.setOnClickListener {
            // Applies the same phone rules as the code button, then requires the SMS code and a
            // password that passes ViewUtils.checkNewPwd.
            when {
                StringUtils.isEmpty(edit_phone.text.toString()) -> {
                    showMessage("手机号不能为空")
                }
                edit_phone.text.toString().length != 11 -> {
                    showMessage("请输入正确的手机号")
                }
                edit_phone.text.toString()[0].toString()
                        != "1" -> {
                    showMessage("请输入正确的手机号")
                }
                StringUtils.isEmpty(edit_forgetpasswordcode.text.toString()) -> {
                    showMessage("验证码不能为空")
                }
                StringUtils.isEmpty(edit_password.text.toString()) -> {
                    showMessage("请输入密码")
                }
                !ViewUtils.checkNewPwd(edit_password.text.toString())
                -> {
                    showMessage(R.string.check_pwd_hint)
                }
                else -> {
                    // Arguments map to deviceId, identifier (phone), newCredential (password) and
                    // smsCaptcha (code), in that order.
                    mPresenter.postForgetPassword(
                        deviceId, edit_phone.text.toString(),
                        edit_password.text.toString(), edit_forgetpasswordcode.text.toString()
                    )
                }
            }
        }
        // Each field reports its focus changes to its own progress view.
        edit_phone.setOnFocusChangeListener { _, hasFocus ->
            mPhoneProgressView.isHasFocus(hasFocus)
        }
        edit_forgetpasswordcode.setOnFocusChangeListener { _, hasFocus ->
            mCodeProgressView.isHasFocus(hasFocus)
        }
        edit_password.setOnFocusChangeListener { _, hasFocus ->
            mPwdProgressView.isHasFocus(hasFocus)
        }
        // Toggle between visible (145) and hidden (129) password input
        iv_inputtype.setOnClickListener {
            // The first tap (mCount 0) shows the password with 145, the second hides it with 129,
            // and so on.
            if (mCount % 2 == 0) {
                iv_inputtype.setImageResource(R.mipmap.open)
                edit_password.inputType = 145
            } else {
                iv_inputtype.setImageResource(R.mipmap.close)
                edit_password.inputType = 129
            }
            mCount++
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so later ticks do not touch the views of a destroyed activity.
        globalDisposable?.dispose()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_forgetpassword
    }

    override fun getStatusBar(): Int {
        return 0
    }


}
