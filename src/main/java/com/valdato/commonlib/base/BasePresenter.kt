/*
 * Contract for presenters: bind to a view, later release it.
 */
package com.valdato.commonlib.base

interface BasePresenter<in T : BaseView> {

    fun attachView(view: T)

    fun detachView()
}
