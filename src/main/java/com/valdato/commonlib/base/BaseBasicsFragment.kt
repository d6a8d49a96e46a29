/*
 * Base fragment that inflates the subclass's layout id without attaching it to the container. Once
 * the view exists, it calls initView before initData, so data loading can rely on views already
 * set up.
 */
package com.valdato.commonlib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Description 不带 presenter 的 fragment 基类
 */
abstract class BaseBasicsFragment : Fragment() {

    protected abstract fun getContentLayoutId(): Int

    protected abstract fun initData()

    protected abstract fun initView(view: View?, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getContentLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData()
    }
}
