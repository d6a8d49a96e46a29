/*
 * Shows the login screen: a phone and password form, an agreement checkbox whose linked text opens
 * the service and privacy pages, and links to registration and password recovery. initView wires
 * the listeners and builds the agreement text. A tap on login calls the presenter's
 * loginRepository, but only once the fields and the checkbox pass their checks. The presenter
 * reports back through loginApp, which stores the tokens and credentials in SPUtils, binds the
 * push alias and then leaves the screen. It goes either to the route in the "path" extra or, for
 * "home" callers, to the home page. onResume refills the form from those stored values.
 */
package com.valdato.realtimebus.ui.userinfo.login

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.igexin.sdk.PushManager
import com.umeng.analytics.MobclickAgent
import com.valdato.commonlib.base.BaseActivity
import com.valdato.commonlib.utils.SPUtils
import com.valdato.commonlib.utils.StringUtils
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.entity.AuthUserRespBean
import com.valdato.realtimebus.entity.Token
import com.valdato.realtimebus.ui.userinfo.UserInfoIdeaActivity
import com.valdato.realtimebus.ui.userinfo.forgetpassword.ForgetPassWordActivity
import kotlinx.android.synthetic.main.activity_login.*

@Route(path = "/login/LoginActivity")
class LoginActivity : BaseActivity<LoginContract.View,LoginContract.Presenter>(),LoginContract.View{
    // Tracks whether the password is currently shown in plain text. Each tap on iv_inputtype flips
    // it.
    private var isShowPwd = false
    // Holds the route to open after a successful login and is filled from the "path" extra by the
    // generated injector. When it is null or blank, a successful login just closes this screen.
    @JvmField
    @Autowired(name = "path")
    var path: String? = null
    // Holds the caller marker from the "from" extra. Only the value "home" changes behaviour: with
    // no path, login then also opens the home page.
    @JvmField
    @Autowired(name = "from")
    var mFrom:String? = null

    override var mPresenter: LoginContract.Presenter = LoginPresenter()
    // Created in initView, so it is null before that point. loginApp and onResume both reach it
    // through null-safe calls.
    private var mSputils: SPUtils? = null


    override fun getContentLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getStatusBar(): Int {
        return 0
    }

    private fun initSpanView(){
        // The spans below index into this 20-character text: 7 characters of lead-in, 6 for
        // 《服务协议》, 1 for 和 and 6 for 《隐私政策》.
        val splseString = "我已阅读并同意" + "《服务协议》"+"和"+"《隐私政策》"
        val spanableString = SpannableString(splseString)

        val styleSpan_system_one = ForegroundColorSpan(ContextCompat.getColor(this,R.color.main_default_color))
        // Colours characters 7 to 13, which hold the first bracketed title. The second span starts
        // at 7 + 6 + 1 = 14 and runs to the end at 20.
        spanableString.setSpan(styleSpan_system_one, "我已阅读并同意".length, "我已阅读并同意".length + "《服务协议》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        val styleSpan_system_two = ForegroundColorSpan(ContextCompat.getColor(this,R.color.main_default_color))
        spanableString.setSpan(styleSpan_system_two, ("我已阅读并同意" + "《服务协议》"+"和").length, splseString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // Tapping the service agreement opens UserInfoIdeaActivity with TYPE 0, while the privacy
        // span below passes TYPE 1. Both pass USERTYPE 0.
        spanableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 0)
                intent.putExtra("USERTYPE", 0)
                this@LoginActivity.startActivity(intent)

            }

            // Overriding without calling super drops the default link underline and link colour,
            // so the ForegroundColorSpans above decide the colour of the titles.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, "我已阅读并同意".length, "我已阅读并同意".length + "《服务协议》".length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        spanableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, UserInfoIdeaActivity::class.java)
                intent.putExtra("TYPE", 1)
                intent.putExtra("USERTYPE", 0)
                this@LoginActivity.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, ("我已阅读并同意" + "《服务协议》"+"和").length, splseString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        tv_span.text = spanableString
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tv_span.movementMethod =LinkMovementMethod.getInstance()
    }


    override fun initView(savedInstanceState: Bundle?) {
        mSputils = SPUtils(this)
        tv_title.visibility = View.GONE
        iv_back.setImageResource(R.mipmap.icon_closes)
        tv_rightbutton.visibility = View.VISIBLE
        edit_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // Password input types switch an EditText to a monospace font, so the default typeface is
        // set again right after the input type.
        edit_password.typeface = Typeface.DEFAULT
        val  activity = this
        iv_back.setOnClickListener {
            activity.finish()
        }

        tv_rightbutton.setOnClickListener {
            ARouter.getInstance().build("/user/RegisterActivity").navigation()
        }

        tv_forgetpassword.setOnClickListener {
            ARouter.getInstance().build("/user/ForgetPassWordActivity").navigation()
        }

        // The checks run in the order phone, password, agreement checkbox. Only the first failure
        // is shown before the listener returns.
        tv_login.setOnClickListener {
            val phone = edit_phone.text.toString()
            val pwd = edit_password.text.toString()
            if (StringUtils.isEmpty(phone)){
                activity.showMessage("请输入用户名")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(pwd)){
                activity.showMessage("请输入密码")
                return@setOnClickListener
            }
            if (!activity.checkbox.isChecked){
                activity.showMessage(R.string.check_agreement)
                return@setOnClickListener
            }
            // The fields are read again here. The values are the same phone and pwd that were just
            // validated.
            mPresenter.loginRepository(edit_phone.text.toString(),edit_password.text.toString())
        }
        //显示隐藏密码
        iv_inputtype.setOnClickListener {
            // Each tap toggles isShowPwd and sets the eye icon and the input variation to match
            // the new state.
            if (!isShowPwd) {
                isShowPwd = true;
                iv_inputtype.setImageResource(R.mipmap.open);
                edit_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                //光标移至末尾
                val length = edit_password.getText().toString().length
                edit_password.setSelection(length)
            } else {
                isShowPwd = false;
                iv_inputtype.setImageResource(R.mipmap.close);
                edit_password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                //光标移至末尾
                val length2 = edit_password.getText().toString().length
                edit_password.setSelection(length2)
            }
        }


        // Focus changes on each field are forwarded to that field's own progress view through
        // isHasFocus.
        edit_phone.setOnFocusChangeListener { _, hasFocus ->
            mProgressView.isHasFocus(hasFocus)
        }

        edit_password.setOnFocusChangeListener { _, hasFocus ->
            mPwdProgressView.isHasFocus(hasFocus)
        }
        initSpanView()
    }

    // Handles the presenter's login result. When tag is false, this method does nothing.
    override fun loginApp(tag: Boolean, userName: String?, pwd: String?, userId: String?,user: AuthUserRespBean?,token: Token?) {
        if (tag){
            if (mSputils != null){
                // Tokens and the user_login flag are written only when token is non-null. Phone,
                // password and the shared user bean are written only when user is non-null. Both
                // steps are skipped if mSputils is null.
                if (token != null){
                    mSputils?.putString("ACCESS_TOKEN",token.access_token)
                    mSputils?.putString("TOKEN_TYPE",token.token_type)
                    mSputils?.putString("REFRESH_TOKEN",token.refresh_token)
                    mSputils?.putBoolean("user_login",true)
                }
                if (user != null){
                    mSputils?.putString("user_phone",userName)
                    mSputils?.putString("user_password",pwd)
                    RealTimeApp.instance.mUserManager?.setUserBean(user)
                    // Listeners hear of the login change only after the user bean has been stored.
                    LoginSuccessManager.getInstance().dispatchLoginChanage()//通知登录状态变化
                }

            }
            // The push alias is bound to userId only when userId is non-empty.
            if (!StringUtils.isEmpty(userId)){
                PushManager.getInstance().bindAlias(this, userId)
            }
            // With no usable path, callers marked "home" get HomeActivity opened with whichPage 2
            // before this screen closes. Any other caller just closes it.
            if (path == null || path!!.isBlank()){
                if (!StringUtils.isEmpty(mFrom) && TextUtils.equals(mFrom,"home")){
                    ARouter.getInstance().build("/home/HomeActivity").withInt("whichPage",2).navigation()
                }
                this.finish()
            }else {
                // Otherwise the original extras are forwarded to the target route, so parameters
                // meant for it survive the detour through login.
                ARouter.getInstance().build(path).with(this.intent.extras).navigation()
                this@LoginActivity.finish()

            }
            // Analytics failures are caught and printed, so they cannot break out of loginApp
            // after the screen has already been told to finish.
            try {
                MobclickAgent.onProfileSignIn(userId)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so credentials saved by loginApp reappear in the form, each with
        // the cursor placed at the end. An empty or missing stored value leaves that field
        // untouched.
        if (!StringUtils.isEmpty(mSputils?.getString("user_phone"))){
            edit_phone.setText(mSputils?.getString("user_phone"))
            edit_phone.setSelection(mSputils?.getString("user_phone")?.length ?: 0)
        }

        if (!StringUtils.isEmpty(mSputils?.getString("user_password"))){
            edit_password.setText(mSputils?.getString("user_password"))
            edit_password.setSelection(mSputils?.getString("user_password")?.length ?: 0)
        }


    }

    // Asks the user to set a new password. When they confirm, it opens ForgetPassWordActivity with
    // the phone number as the "phone" extra. Because the dialog is not cancelable, only the
    // positive button closes it.
    override fun restPwd(phone: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage("您当前的密码过于简单，为保证您的账户安全，请重新设置")
        //setCancelable(false)点击窗口以外的地方dialog不消失
        builder.setCancelable(false)
        //点击“修改密码”后跳转到找回密码页面
        builder.setPositiveButton("修改密码") { dialog, _ ->
            dialog?.dismiss()
            val intent = Intent(this@LoginActivity, ForgetPassWordActivity::class.java)
            intent.putExtra("phone", phone)
            startActivity(intent)
        }
        builder.show()
    }

}
