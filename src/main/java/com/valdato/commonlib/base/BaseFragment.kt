/*
 * Gives fragments the same presenter wiring and BaseView feedback as the activity base. It adds a
 * cached root view and first-visible and visibility-change callbacks driven by setUserVisibleHint.
 * onCreate resets state, and onCreateView inflates the layout once and unhooks it from any old
 * parent so it can be returned again. onViewCreated attaches the presenter, calls initView then
 * initData, and fires the visibility callbacks if the fragment is already visible. onDestroyView
 * detaches the presenter, cancels OkGo requests tagged with the fragment and dismisses the shared
 * dialog, and onDestroy resets state again.
 */
package com.valdato.commonlib.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.lzy.okgo.OkGo
import com.valdato.commonlib.widget.ProgressDialog

/**
 * Description Fragment的基类
 *
 */
abstract class BaseFragment<in V : BaseView, T : BasePresenter<V>> : Fragment(),
    BaseView {
    protected val RC_CODE_PERMISSION=0x400
    private var mContext: Context? = null
    private var isReuseView = false//是否重用视图
    /**
     * Holds the inflated root between onCreateView calls, so the same view tree is returned
     * instead of being inflated again.
     */
    private var mViewLayout: View? = null//布局
    /**
     * isFirstVisible stays true until onFragmentFirstVisible has run once. fragmentVisible records
     * the last visibility reported through onFragmentVisibleChange.
     */
    private var isFirstVisible = false//是否第一次可见
    private var fragmentVisible = false//当前是否可见

    /**
     * view
     */
    protected abstract fun getContentLayoutId(): Int

    /**
     * 获取/设置presenter
     */
    protected abstract var mPresenter: T

    /**
     * Fragment 是否可见
     */
    protected fun isFragmentVisible(): Boolean {
        return fragmentVisible
    }

    /**
     * Fragment可见状态改变时调用
     */
    open fun onFragmentVisibleChange(isVisible: Boolean) {}

    /**
     * 第一次加载执行方法
     */
    open fun onFragmentFirstVisible() {}
    /**
     * 初始化一些变量
     */
    private fun initVariable() {
        // Runs from both onCreate and onDestroy, so any reuseView(false) call made before onCreate
        // is overwritten, and the first-visible callback can fire again.
        isFirstVisible = true
        fragmentVisible = false
        mViewLayout = null
        isReuseView = true
    }


    /**
     * 设置是否使用 mViewLayout的复用，默认开启
     * 在 super.onCreateView(inflater, container, savedInstanceState) 方法前使用
     */
    protected fun reuseView(isReuse: Boolean) {
        isReuseView = isReuse
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates only when no root is cached. Otherwise the earlier view tree, with its current
        // state, is returned.
        if (mViewLayout == null)
            mViewLayout = inflater.inflate(getContentLayoutId(), container, false)
        //因为共用一个Fragment view的缓存会被移除掉,fragment add 和remove的时候会调用onCreateView ,导致每次view被重新创建 所以解决办法是把 root 存起来,当判断有 rootView 时 先从父容器移除
        if (mViewLayout?.parent != null) {
            val parent = mViewLayout?.parent
            (parent as ViewGroup).removeView(mViewLayout)
        }
        mContext = this.activity?.getApplicationContext()
        return mViewLayout
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before the view exists are ignored here. onViewCreated checks
        // userVisibleHint itself to cover that case.
        if (mViewLayout == null) {
            return;
        }
        // For example, a first true fires onFragmentFirstVisible and then
        // onFragmentVisibleChange(true). A following false fires onFragmentVisibleChange(false)
        // once, and a second false does nothing because fragmentVisible is already false. Every
        // true fires the change callback, even when the fragment is already visible.
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            fragmentVisible = true;
            return;
        }
        if (fragmentVisible) {
            fragmentVisible= false;
            onFragmentVisibleChange(false);
        }
    }


    protected abstract fun initData()

    protected abstract fun initView(view: View?, savedInstanceState: Bundle?)

    override fun onDestroy() {
        super.onDestroy()
        initVariable()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released along with the view. onViewCreated attaches it again if the
        // view is recreated.
        mPresenter.detachView()
        OkGo.getInstance().cancelTag(this);  //取消网络请求
        ProgressDialog.getInstance().dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Attaches the presenter before initView and initData, so both can use it.
        mPresenter.attachView(this as V)
        initView(mViewLayout, savedInstanceState)
        initData()
        if (userVisibleHint) {
            if (isFirstVisible) {
                onFragmentFirstVisible();
                isFirstVisible = false;
            }
            onFragmentVisibleChange(true)
            fragmentVisible = true;
        }
        //isReuseView 是否重用view ， view=null 防止内存泄漏
        if (!isReuseView || mViewLayout == null) {
            super.onViewCreated(view, savedInstanceState)
        }
    }

    override fun showError(error: String?) {
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }

    override fun showLoding(msg:String?) {
        // Nothing is shown while the fragment is detached from its activity or while that activity
        // is finishing.
        activity?.let {
            if (!activity!!.isFinishing) {
                ProgressDialog.getInstance().show(it,msg)
            }
        }

    }

    override fun showMessage(srtResId: Int) {
        Toast.makeText(activity, srtResId, Toast.LENGTH_LONG).show()
    }

    override fun showError(stringResId: Int) {
        Toast.makeText(activity, stringResId, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    override fun showLoding() {
        activity?.let {
            if (!activity!!.isFinishing) {
                ProgressDialog.getInstance().show(it)
            }
        }

    }

    override fun hideLoding() {
        ProgressDialog.getInstance().dismiss()
    }

    /**
     * Returns the host activity, or null when the fragment is not attached.
     */
    override fun getContext(): Context? {
        return activity
    }
}
