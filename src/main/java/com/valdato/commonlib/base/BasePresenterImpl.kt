/*
 * Stores the attached view in mView until detachView clears it, so callers see null after
 * detaching.
 */
package com.valdato.commonlib.base

/**
 * Description BasePresenter
 *
 */
open class BasePresenterImpl<T : BaseView> : BasePresenter<T> {

    var mView: T? = null

    override fun attachView(view: T) {
        mView = view
    }

    override fun detachView() {
        mView = null
    }

}
