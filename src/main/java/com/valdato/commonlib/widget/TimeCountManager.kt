/*
 * Wraps an Android CountDownTimer behind fluent setup calls: setTime and setTimeCountListener
 * configure, startCount builds and starts a new timer, and stop cancels it. getInstance returns a
 * new object on each call, so a caller must keep the instance it started to stop it later.
 */
package com.valdato.commonlib.widget

import android.os.CountDownTimer

/** 倒计时 */
class TimeCountManager private constructor() {

    private var timer: CountDownTimer? = null
    private var total = 0L
    private var interval = 1000L
    private var listener: TimeCountListener? = null

    fun setTime(total: Long, interval: Long): TimeCountManager {
        this.total = total
        this.interval = interval
        return this
    }

    fun setTimeCountListener(listener: TimeCountListener): TimeCountManager {
        this.listener = listener
        return this
    }

    fun startCount() {
        // Cancels any running timer first, so restarting never leaves two timers calling the
        // listener.
        stop()
        timer = object : CountDownTimer(total, interval) {
            override fun onTick(millisUntilFinished: Long) {
                listener?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                listener?.onFinish()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    interface TimeCountListener {
        fun onTick(millisUntilFinished: Long)
        fun onFinish()
    }

    companion object {
        @JvmStatic
        fun getInstance(): TimeCountManager = TimeCountManager()
    }
}
