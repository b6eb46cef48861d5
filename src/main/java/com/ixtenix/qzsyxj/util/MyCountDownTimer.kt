/*
 * Wraps an Android CountDownTimer and forwards its ticks and finish to the abstract methods. start
 * always discards any running timer first, so a second call restarts the countdown instead of
 * running two at once.
 */
package com.ixtenix.qzsyxj.util

import android.os.CountDownTimer

/**
 * 可在开始前修改总时长的倒计时
 */
abstract class MyCountDownTimer(private var millisInFuture: Long, private val countDownInterval: Long) {

    private var timer: CountDownTimer? = null

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    /**
     * Applies to the next start().
     */
    fun setMillisInFuture(millisInFuture: Long) {
        this.millisInFuture = millisInFuture
    }

    fun start() {
        cancel()
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                this@MyCountDownTimer.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                this@MyCountDownTimer.onFinish()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        // Clearing the field lets cancel run more than once and lets start build a fresh timer.
        timer = null
    }
}
