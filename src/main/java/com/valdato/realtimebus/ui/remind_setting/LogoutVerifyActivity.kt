/*
 * Verifies an account-deletion request with an SMS code, then clears the local session. The user
 * first solves a block-puzzle dialog, and its result is sent with the device id and stored phone
 * to request an SMS code. A successful request starts a 60-second countdown on the get-code
 * button. Submitting posts the phone, device id and typed code, and a true result runs logout.
 * Logout unbinds the push alias, clears the stored user and OkGo common headers, starts the
 * InsideOperationService account logout on an IO coroutine and opens the result page.
 */
package com.valdato.realtimebus.ui.remind_setting

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alipay.android.phone.inside.api.model.account.AccountLogoutModel
import com.alipay.android.phone.inside.api.result.account.AccountLogoutCode
import com.alipay.android.phone.inside.service.InsideOperationService
import com.gyf.immersionbar.ImmersionBar
import com.igexin.sdk.PushManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.valdato.commonlib.ext.emptyValue
import com.valdato.commonlib.ext.toast
import com.valdato.commonlib.utils.AppManager
import com.valdato.commonlib.utils.DeviceIdUtil
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.entity.ResponseResult
import com.valdato.realtimebus.service.UserInfoManager
import com.valdato.realtimebus.widget.imageverificationcode.BlockPuzzleDialog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_logout_verify.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Route(path = "/user/LogoutVerifyActivity")
class LogoutVerifyActivity : AppCompatActivity(),CoroutineScope by MainScope(){
    /**
     * Held so onDestroy can dispose the running countdown.
     */
    private var globalDisposable: Disposable? = null

    /**
     * Created in onCreate; every use goes through a safe call, so reads made before then give
     * null.
     */
    private var mSPUtils: SPUtils? = null

    /**
     * Filled by DeviceIdUtil in onCreate; the get-code click does nothing while this is null.
     */
    var mDeviceId:String? = ""


    @SuppressLint("CheckResult", "SetTextI18n")
    private fun countDownTask() {
        // intervalRange emits 0 to 59 once per second, so the label counts from 60 down to 1.
        // Completion then restores the button text and enables it.
        val timeCount = 60L
        globalDisposable = Flowable.intervalRange(0, timeCount, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Seconds left are 60 minus the emitted index: index 0 shows 60 and index 59 shows
                // 1.
                tv_getcode.text = (timeCount-it).toString()+"秒"
                tv_getcode.isEnabled = false
            }
            .doOnComplete {
                tv_getcode.text = "重新获取"
                tv_getcode.isEnabled = true
            }
            .subscribe()
    }

    /**
     * Requests an SMS code for the given mobile, passing the puzzle's verification string as
     * captchaVerification. The button is enabled again on a network error, on a false result
     * (after its description is toasted) and on a parse failure. After a success, the countdown
     * keeps the button disabled instead.
     */
    fun getRegisterCode(deviceId: String?, mobile: String?,imageCaptcha:String?) {
        OkGo.post<String>("https://api.transit.example/captcha/sms2")
            .params("deviceId", deviceId)
            .params("mobile", mobile)
            .params("captchaVerification", imageCaptcha)
            .params("senderId", 3)
            .removeAllHeaders()
            .execute(object : StringCallback() {
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    tv_getcode.isEnabled = true
                }

                override fun onSuccess(response: Response<String>?) {
                    try {
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        // Only a true result starts the countdown.
                        if (result.result) {
                            countDownTask()
                        } else {
                            toast(result.resultDesc ?: "操作失败")
                            tv_getcode.isEnabled = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        tv_getcode.isEnabled = true
                    }

                }
            })
    }

    /**
     * Called only from a successful submit, so result is true here and is passed on to the result
     * page. The push alias is unbound with the stored user_id before logoutInside can clear the
     * preferences.
     */
    private fun logout(result: Boolean) {
        PushManager.getInstance().unBindAlias(
            applicationContext, mSPUtils?.getString("user_id", ""), true
        )
        UserInfoManager.getInstance(applicationContext).setUserBean(null)
        val instance = OkGo.getInstance()
        // Later OkGo requests no longer send the common headers set for this user.
        instance?.commonHeaders?.clear()
        // The Alipay account logout runs on the IO dispatcher, away from the main thread, while
        // navigation to the result page continues. That logout may clear user_login before the
        // login interceptor runs, so the result page skips it.
        launch(Dispatchers.IO) {
            logoutInside(mSPUtils?.getString("alipay_userid"),mSPUtils?.getString("auth_token"))
        }
        ARouter.getInstance().build("/user/LogoutResultActivity")
            .withString("resultMsg", "感谢您对益阳行的支持")
            .withBoolean("result", result)
            .greenChannel()
            .navigation()
        // Finishing removes this screen from the back stack, so leaving the result page does not
        // return here.
        finish()
    }

    /**
     * Builds the logout model and calls startAction with this activity. Both branches set
     * isOpenAuthLogin to false. The user id and token are attached only when both stored values
     * are non-empty.
     */
    private fun logoutInside(alipayUserId: String?, authToken: String?) {
        val accountLogoutModel = AccountLogoutModel()
        accountLogoutModel.appKey = ""
        if(!StringUtils.isEmpty(alipayUserId) && !StringUtils.isEmpty(authToken)){
            accountLogoutModel.isOpenAuthLogin = false
            accountLogoutModel.alipayUserId = alipayUserId
            accountLogoutModel.authToken = authToken
        } else{
            accountLogoutModel.isOpenAuthLogin = false
        }
        accountLogoutModel.isPrisonBreak = false
        accountLogoutModel.isThirdPartyApp = true
        accountLogoutModel.isTrojan = false
        try {
            val result = InsideOperationService.getInstance().startAction(this, accountLogoutModel)
            // Preferences are cleared on a SUCCESS code or when startAction throws. A null result
            // or any other code leaves them in place.
            if (result != null)
                if(AccountLogoutCode.SUCCESS.value == result.code.value) {
                    mSPUtils?.clear()
                }
        } catch (e: Exception) {
            e.printStackTrace()
            mSPUtils?.clear()
        }
    }

    /**
     * Submits the deletion with the typed SMS code. Every response path re-enables the submit
     * button, which undoes the disable in the click handler.
     */
    private fun submitLogout(phone: String?, deviceId: String?,smsCaptcha:String?) {
        OkGo.post<String>("https://api.transit.example/v2_5/userapp/user/2_5/logout")
            .params("phone", phone)
            .params("deviceId", deviceId)
            .params("smsCaptcha",smsCaptcha)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    tvLogoutSubmit?.isEnabled = true
                    try {
                        val result = JSON.parseObject(response?.body(), ResponseResult::class.java)
                        if (result.result) {
                            logout(result.result)
                        } else {
                            // Code 100 is the only failure that leaves this screen. It opens the
                            // result page with the server description and a false result, without
                            // greenChannel. Other codes only show a toast.
                            if(result.code==100){
                                ARouter.getInstance().build("/user/LogoutResultActivity")
                                    .withString("resultMsg", result.resultDesc)
                                    .withBoolean("result", result.result)
                                    .navigation()
                                finish()
                            }else{
                                Toast.makeText(this@LogoutVerifyActivity,String.emptyValue(result.resultDesc),Toast.LENGTH_SHORT).show()
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@LogoutVerifyActivity, "服务器异常", Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    tvLogoutSubmit?.isEnabled = true
                    // An HTTP 500 is reported as a missing SMS code. Any other error, or a missing
                    // raw response, gets the generic server-error toast.
                    if (response != null && response.rawResponse != null && response.rawResponse.code == 500) {
                        Toast.makeText(
                            this@LogoutVerifyActivity, "短信验证码不存在", Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(this@LogoutVerifyActivity, "服务器异常", Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }


    /**
     * Preferences and the device id are set up here before the click listeners are attached,
     * because the listeners read both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout_verify)
        ARouter.getInstance().inject(this)
        AppManager.getAppManager().addActivity(this)
        mDeviceId = DeviceIdUtil.getDeviceId(this)
        mSPUtils = SPUtils(this)

        val mImmersionBar = ImmersionBar.with(this, false)
        mImmersionBar.statusBarColor(R.color.white)//状态栏的颜色
            .fitsSystemWindows(true)
            .navigationBarColor(R.color.statusbar_color)//导航栏的颜色
            .navigationBarDarkIcon(true)//导航栏深色图标
            .statusBarDarkFont(true)//状态栏字体深色
            .fullScreen(false)
            .init()

        navigationbar_text_title.text = "账号注销"
        navigationbar_image_back.setOnClickListener { finish() }
        tvLogoutCancel.setOnClickListener { finish() }
        // The phone is read from preferences at click time. The dialog's result string is
        // forwarded unchanged to getRegisterCode.
        tv_getcode.setOnClickListener {
            val phone = mSPUtils?.getString("user_phone")
            mDeviceId?.let { deviceId ->
                BlockPuzzleDialog(this@LogoutVerifyActivity,deviceId).setOnResultsListener {
                    getRegisterCode(mDeviceId, phone,it)
                }.show()
            }
        }

        tvPhone?.text = String.emptyValue(mSPUtils?.getString("user_phone") ?: "")

        tvLogoutSubmit?.setOnClickListener {
            val smsCaptcha = verCode?.text.toString()
            val phone = mSPUtils?.getString("user_phone") ?: ""
            // An empty code is rejected before the button is disabled, so the button stays usable.
            if (StringUtils.isEmpty(smsCaptcha)) {
                Toast.makeText(this@LogoutVerifyActivity, "验证码码不能为空", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            // Blocks duplicate submissions until a submitLogout callback enables the button again.
            tvLogoutSubmit?.isEnabled = false
            submitLogout(phone, mDeviceId,smsCaptcha)
        }
    }

    /**
     * Cancels the MainScope this class delegates to and disposes the countdown, so no further
     * ticks reach the destroyed views.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
        globalDisposable?.dispose()
    }
}
