/*
 * Gives screen activities a shared base that wires a presenter to the activity as its view, and
 * implements the BaseView feedback methods with toasts and a shared progress dialog. onCreate runs
 * in a fixed order: set the layout from getContentLayoutId, inject ARouter fields, optionally
 * style the status bar from getStatusBar, register with AppManager, attach the presenter, then
 * call initView. onDestroy reverses this. It detaches the presenter, cancels OkGo requests tagged
 * with the activity, dismisses the dialog and removes the activity from AppManager. A touch
 * outside a focused EditText hides the soft keyboard. Permission and activity results are
 * forwarded to EasyPermissionHelper.
 */
package com.valdato.commonlib.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.lzy.okgo.OkGo
import com.valdato.commonlib.R
import com.valdato.commonlib.statusbar.StatusBarUtil
import com.valdato.commonlib.utils.AppManager
import com.valdato.commonlib.widget.ProgressDialog
import com.zyq.easypermission.EasyPermissionHelper

/**
 * Description activity的基类
 *
 */
abstract class BaseActivity<in V : BaseView, T : BasePresenter<V>> : AppCompatActivity(), BaseView {
    /**
     * 是否设置状态栏
     *
     * @return true: enable
     */
    protected open val isSetStatusBar= true
    /**
     * 动态权限RC_CODE
     */
    protected val RC_CODE_PERMISSION = 0x400

    /**
     * view
     */
    abstract fun getContentLayoutId(): Int

    /**
     * 获取/设置presenter
     */
    protected abstract var mPresenter: T

    /**
     * 初始化View
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 设置状态栏
     *
     * @return 0:白色背景，黑色字，1：页面背景色，黑色字，2: CoordinatorLayout 半透明，3：ImageView 半透明，4:白色字体，5：隐藏状态栏，其他：状态栏颜色资源id
     */
    abstract fun getStatusBar():Int

    /**
     * 设置系统沉浸式
     *
     * @param statusBar 设置状态栏的方式
     */
    private fun setStatusBar(statusBar: Int) {
        // Codes 0 and 1 differ only in the status bar background color. Both set
        // fitsSystemWindows, dark status font and dark navigation icons. Any value outside 0–5
        // falls to else and is read as a color resource id, resolved through
        // ContextCompat.getColor; for example, returning R.color.white from getStatusBar takes the
        // else branch, not branch 0.
        when (statusBar) {
            0 -> ImmersionBar.with(this)
                                                        .statusBarColor(R.color.white)
                                                        .fitsSystemWindows(true)
                                                        .navigationBarColor(R.color.statusbar_color)
                                                        .navigationBarDarkIcon(true)
                                                        .statusBarDarkFont(true)
                                                        .fullScreen(false)
                                                        .init()
            1->{
                ImmersionBar.with(this)
                                .statusBarColor(R.color.page_color)
                                .fitsSystemWindows(true)
                                .navigationBarColor(R.color.statusbar_color)
                                .navigationBarDarkIcon(true)
                                .statusBarDarkFont(true)
                                .fullScreen(false)
                                .init()
            }
            // Codes 2 and 3 go through StatusBarUtil instead of ImmersionBar.
            2 -> StatusBarUtil.setTranslucentForCoordinatorLayout(this, 1)
            3 -> StatusBarUtil.setTranslucentForImageView(this, 1, null)
            // Codes 4 and 5 set only the font color or bar hiding and configure nothing else.
            4->ImmersionBar.with(this).statusBarDarkFont(false).init()
            5-> ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
            else -> StatusBarUtil.setColor(this, ContextCompat.getColor(this, statusBar), 1)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //屏蔽输入法
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked, so the keyboard is hidden at the start of a gesture.
            // The event is still passed to super below, so the touched view receives it as usual.
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v?.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Returns true only when the focused view is an EditText and the touch falls outside its
        // bounds from getLocationInWindow. Edges count as inside. For example, an EditText at (20,
        // 100) sized 300×50 keeps the keyboard for a touch at (150, 120) and hides it for (150,
        // 200). Any other focused view, or none, keeps the keyboard.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return event.x < left || event.x > right || event.y < top || event.y > bottom
        }
        return false
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private fun hideKeyboard(token: IBinder?) {
        // A null token, as when nothing has focus, does nothing. HIDE_NOT_ALWAYS hides the
        // keyboard unless it was forced open.
        if (null != token) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result, whatever its requestCode, is forwarded after the framework's own handling.
        EasyPermissionHelper.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must exist before ARouter injection and initView. mPresenter must already be
        // set by the subclass, because attachView is called on it below.
        setContentView(getContentLayoutId())
        ARouter.getInstance().inject(this)
        if (isSetStatusBar) {
            setStatusBar(getStatusBar())
        }
        AppManager.getAppManager().addActivity(this)
        // The presenter is attached before initView, so setup code there can already call
        // presenter methods that reach back to this activity.
        mPresenter.attachView(this as V)
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // With BasePresenterImpl, detaching sets mView to null, so presenter callbacks after this
        // point find no view instead of the destroyed activity.
        mPresenter.detachView()
        OkGo.getInstance().cancelTag(this);  //取消网络请求
        // The progress dialog is a shared singleton, so it is dismissed here in case this activity
        // is showing it.
        ProgressDialog.getInstance().dismiss()
        AppManager.getAppManager().finishActivity(this)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissionHelper.getInstance().onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                this
        )
    }



    override fun showError(error: String?) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    override fun showLoding(msg:String?) {
        // The dialog is not shown once the activity is finishing, because it would need the
        // activity's window.
        if (!this.isFinishing) {
            ProgressDialog.getInstance().show(this,msg)
        }
    }

    override fun showMessage(srtResId: Int) {
        Toast.makeText(this, srtResId, Toast.LENGTH_SHORT).show()
    }

    override fun showError(stringResId: Int) {
        Toast.makeText(this, stringResId, Toast.LENGTH_SHORT).show()

    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showLoding() {
        if (!this.isFinishing) {
            ProgressDialog.getInstance().show(this)
        }
    }

    override fun hideLoding() {
        ProgressDialog.getInstance().dismiss()
    }

    /**
     * Returns the activity itself, which narrows BaseView's nullable Context to non-null.
     */
    override fun getContext(): Context {
        return this
    }
}
