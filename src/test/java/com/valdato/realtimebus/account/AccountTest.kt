/*
 * Robolectric tests of account flows against the in-JVM backend server: registration with slider
 * captcha and SMS code, login checks, the login gate for protected screens, token refresh and its
 * failure, password reset after a weak-password login, and account deletion. The servers start
 * once per class, backend state is reset before each test, and countdown screens are closed after
 * it. Steps that wait for a server reply use TestSupport.waitUntil. Asserts made straight after a
 * click rely on checks the screen makes itself.
 */
package com.valdato.realtimebus.account

import android.content.DialogInterface
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.valdato.realtimebus.interceptor.LoginNavigationCallbackImpl
import com.valdato.realtimebus.ui.userinfo.editname.EditNameActivity
import com.valdato.realtimebus.ui.userinfo.forgetpassword.ForgetPassWordActivity
import com.valdato.realtimebus.ui.home.HomeActivity
import com.valdato.realtimebus.ui.remind_setting.LogoutActivity
import com.valdato.realtimebus.ui.remind_setting.LogoutResultActivity
import com.valdato.realtimebus.ui.remind_setting.LogoutVerifyActivity
import com.valdato.realtimebus.ui.remind_setting.RemindSettingActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.valdato.realtimebus.R
import com.valdato.realtimebus.RealTimeApp
import com.valdato.realtimebus.TestSupport
import com.valdato.realtimebus.account.AccountSupport.click
import com.valdato.realtimebus.account.AccountSupport.counting
import com.valdato.realtimebus.account.AccountSupport.dragPuzzle
import com.valdato.realtimebus.account.AccountSupport.logIn
import com.valdato.realtimebus.account.AccountSupport.text
import com.valdato.realtimebus.account.AccountSupport.type
import com.valdato.realtimebus.ui.userinfo.login.LoginActivity
import com.valdato.realtimebus.ui.userinfo.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import server.BackendServer

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() = TestSupport.startServers()
    }

    @Before
    fun reset() {
        // Resets the backend before every test so users, codes and tokens from one test do not
        // leak into the next.
        BackendServer.reset()
    }

    @After
    fun tearDown() {
        AccountSupport.closeScreens()
    }

    /**
     * A getter, so each use reads the preferences of the current test's application.
     */
    private val sp get() = RealTimeApp.instance.mSPUtils!!

    @Test
    fun registerWithCaptchaAndSmsThenLogIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The title bar's right button opens registration.
        login.click(R.id.tv_rightbutton)
        // counting() registers the screen so its countdown is stopped in tearDown.
        val register = TestSupport.startNext(login, RegisterActivity::class.java).counting()
        register.type(R.id.edit_phone, "13900000001")
        register.click(R.id.tv_getcode)
        val dialog = dragPuzzle()
        // A countdown label ending in 秒 shows the code request got through, and the dialog must be
        // gone by then.
        TestSupport.waitUntil { register.text(R.id.tv_getcode).endsWith("秒") }
        assertFalse(dialog.isShowing)
        // The code is read from the backend instead of guessed.
        register.type(R.id.edit_registercode, BackendServer.smsCode("13900000001")!!)
        register.type(R.id.edit_password, "abc12345")
        register.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        register.click(R.id.tv_register)
        // No password is typed on this login screen, so the login below relies on what
        // registration handed over; only the phone is asserted.
        val again = TestSupport.startNext(register, LoginActivity::class.java).get()
        assertEquals("13900000001", again.text(R.id.edit_phone))
        again.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        again.click(R.id.tv_login)
        TestSupport.waitUntil { again.isFinishing }
        assertTrue(sp.getBoolean("user_login"))
        // user_name holds the server's default nickname for the new account.
        assertEquals("用户0001", sp.getString("user_name"))
    }

    @Test
    fun gateSendsToLoginThenOpensTheScreenToRename() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The user is not logged in, so the navigation callback sends the host to login instead of
        // the rename screen.
        ARouter.getInstance().build("/user/EditNameActivity").navigation(host, LoginNavigationCallbackImpl())
        val login = TestSupport.startNext(host, LoginActivity::class.java).get()
        // The login screen keeps the requested path and opens it once the user is logged in.
        assertEquals("/user/EditNameActivity", login.path)
        login.type(R.id.edit_phone, "13800000000")
        login.type(R.id.edit_password, "test1234")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.click(R.id.tv_login)
        val edit = TestSupport.startNext(login, EditNameActivity::class.java).get()
        assertTrue(sp.getString("ACCESS_TOKEN")!!.isNotEmpty())
        assertEquals("10001", sp.getString("user_id"))
        assertEquals("示例用户", edit.text(R.id.edit_name))
        // A blank name is rejected at once, with no wait and before any request.
        edit.type(R.id.edit_name, " ")
        edit.click(R.id.tv_rightbutton)
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        edit.type(R.id.edit_name, "公交达人")
        edit.click(R.id.tv_rightbutton)
        // The screen finishes after the server accepts the new name.
        TestSupport.waitUntil { edit.isFinishing }
        assertEquals("公交达人", sp.getString("user_name"))
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallGoesThrough() {
        // Tokens issued while this property is 0 are already expired; it is cleared in finally so
        // later logins get normal tokens even if login throws.
        System.setProperty("backend.tokenTtl", "0")
        try { TestSupport.login() } finally { System.clearProperty("backend.tokenTtl") }
        val expired = sp.getString("ACCESS_TOKEN")
        val edit = Robolectric.buildActivity(EditNameActivity::class.java).setup().get()
        edit.type(R.id.edit_name, "新名字")
        edit.click(R.id.tv_rightbutton)
        TestSupport.waitUntil { edit.isFinishing }
        assertEquals("新名字", sp.getString("user_name"))
        // A changed stored token shows the app refreshed it before the rename went through.
        assertNotEquals(expired, sp.getString("ACCESS_TOKEN"))
    }

    @Test
    fun signInThatCannotBeRenewedOpensLogin() {
        logIn()
        // Home is the screen watched for the start of the login screen below.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        BackendServer.reset() // 服务端的令牌全部失效
        sp.putString("user_password", "changed99") // 密码已在别处改过：静默登录也被拒
        val edit = Robolectric.buildActivity(EditNameActivity::class.java).setup().get()
        edit.type(R.id.edit_name, "新名字")
        edit.click(R.id.tv_rightbutton)
        // Neither refresh nor the stored password works, so the app reopens login; startNext also
        // looks at starts made through the application.
        TestSupport.startNext(home, LoginActivity::class.java)
        TestSupport.waitUntil { ShadowToast.showedToast("登录已失效，请重新登录") }
    }

    @Test
    fun loginChecksFieldsAgreementAndPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The checks run in order: empty user name, then the unchecked agreement, then the
        // server's password check.
        login.click(R.id.tv_login)
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        login.type(R.id.edit_phone, "13800000000")
        login.type(R.id.edit_password, "wrong123")
        login.click(R.id.tv_login)
        assertEquals(login.getString(R.string.check_agreement), ShadowToast.getTextOfLatestToast())
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.click(R.id.tv_login)
        // Only this last error comes from the server, hence the wait.
        TestSupport.waitUntil { ShadowToast.showedToast("用户名或密码错误") }
        assertFalse(sp.getBoolean("user_login"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun weakPasswordLeadsToResetThenLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.edit_phone, "13800000002")
        // A weak password leads to a dialog, not a login.
        login.type(R.id.edit_password, "123456")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.click(R.id.tv_login)
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertFalse(sp.getBoolean("user_login"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val reset = TestSupport.startNext(login, ForgetPassWordActivity::class.java).counting()
        assertEquals("修改密码", reset.text(R.id.tv_title))
        // The reset screen arrives with the phone field locked.
        assertFalse(reset.findViewById<android.widget.EditText>(R.id.edit_phone).isEnabled)
        reset.click(R.id.tv_getcode)
        dragPuzzle()
        TestSupport.waitUntil { BackendServer.smsCode("13800000002") != null }
        // A wrong code goes first, to see the server reject it before the real one is used.
        reset.type(R.id.edit_forgetpasswordcode, "000000")
        reset.type(R.id.edit_password, "new12345")
        reset.click(R.id.tv_sure)
        TestSupport.waitUntil { ShadowToast.showedToast("短信验证码错误或已过期") }
        reset.type(R.id.edit_forgetpasswordcode, BackendServer.smsCode("13800000002")!!)
        reset.click(R.id.tv_sure)
        val again = TestSupport.startNext(reset, LoginActivity::class.java).get()
        // The new password arrives filled in on the login screen.
        assertEquals("new12345", again.text(R.id.edit_password))
        again.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        again.click(R.id.tv_login)
        TestSupport.waitUntil { again.isFinishing }
        assertEquals("10002", sp.getString("user_id"))
    }

    @Test
    fun registerChecksPhoneCaptchaAndPassword() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.click(R.id.tv_getcode)
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast())
        register.type(R.id.edit_phone, "13900000002")
        register.click(R.id.tv_getcode)
        // Missing the gap by 30 fails the captcha: the dialog stays open and no SMS code is
        // created.
        val dialog = dragPuzzle(miss = 30)
        TestSupport.waitUntil { dialog.findViewById<android.widget.TextView>(R.id.tvPuzzleTips).text == "验证失败，请重新拖动" }
        assertTrue(dialog.isShowing)
        assertEquals(null, BackendServer.smsCode("13900000002"))
        dialog.dismiss()
        register.type(R.id.edit_registercode, "123456")
        register.type(R.id.edit_password, "12345678")
        register.click(R.id.tv_register)
        // This password is turned down on the client, so no wait is needed.
        assertEquals(register.getString(R.string.check_pwd_hint), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deleteAccountWithCaptchaAndSmsCode() {
        logIn("13800000003", "abcd1234")
        val settings = Robolectric.buildActivity(RemindSettingActivity::class.java).setup().get()
        // The settings, notice and verification screens lead to the deletion step.
        settings.click(R.id.llUserLogout)
        val notice = TestSupport.startNext(settings, LogoutActivity::class.java).get()
        notice.click(R.id.tvLogoutTo)
        val verify = TestSupport.startNext(notice, LogoutVerifyActivity::class.java).counting()
        assertEquals("13800000003", verify.text(R.id.tvPhone))
        verify.click(R.id.tv_getcode)
        dragPuzzle()
        TestSupport.waitUntil { verify.text(R.id.tv_getcode).endsWith("秒") }
        verify.type(R.id.verCode, BackendServer.smsCode("13800000003")!!)
        verify.click(R.id.tvLogoutSubmit)
        val result = TestSupport.startNext(verify, LogoutResultActivity::class.java).get()
        assertEquals("注销成功", result.text(R.id.tvResult))
        result.click(R.id.tvLogout)
        // Leaving the result screen goes to home, and the login state is cleared after that.
        assertEquals(HomeActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)
        // The flag is polled because it may clear after home is started; user_id is removed too.
        TestSupport.waitUntil { !sp.getBoolean("user_login") }
        assertEquals(null, sp.getString("user_id"))
        // The deleted account can no longer log in with its old password.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.edit_phone, "13800000003")
        login.type(R.id.edit_password, "abcd1234")
        login.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        login.click(R.id.tv_login)
        TestSupport.waitUntil { ShadowToast.showedToast("用户名或密码错误") }
    }

    @Test
    fun deletionNeedsTheSmsCodeAndAnEmptyCard() {
        logIn()
        // Built directly, skipping the settings and notice screens.
        val verify = Robolectric.buildActivity(LogoutVerifyActivity::class.java).setup().counting()
        verify.click(R.id.tvLogoutSubmit)
        // An empty code is refused on the client.
        assertEquals("验证码码不能为空", ShadowToast.getTextOfLatestToast())
        verify.type(R.id.verCode, "123456")
        verify.click(R.id.tvLogoutSubmit)
        // A code that was never sent is refused by the server.
        TestSupport.waitUntil { ShadowToast.showedToast("短信验证码不存在") }
        verify.click(R.id.tv_getcode)
        dragPuzzle()
        TestSupport.waitUntil { BackendServer.smsCode("13800000000") != null }
        verify.type(R.id.verCode, BackendServer.smsCode("13800000000")!!)
        verify.click(R.id.tvLogoutSubmit)
        val result = TestSupport.startNext(verify, LogoutResultActivity::class.java).get()
        // This user has a card balance, so deletion fails even with a valid code.
        assertEquals("账号注销失败！", result.text(R.id.tvResult))
        assertEquals("您的畅行卡尚有余额未退款，暂不能注销账号", result.text(R.id.tvResultMsg))
    }
}
