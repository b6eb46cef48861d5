/*
 * A View that draws a focus marker at centerX and centerY: a pulsing yellow circle and square
 * while focusing, a green square on success, and a red square with an X on failure.
 * startFocusingAnimation sets the state and runs the endless pulse, whose updates write scale and
 * call invalidate. showSuccess and showFailed stop the pulse, reset scale, start a fade that
 * lowers alpha, and post hideRunnable, which returns the state to NONE. onDraw reads state, scale
 * and alpha on each pass. centerX and centerY do not redraw by themselves, so set them before
 * calling a show or start method.
 */
package com.ixtenix.qzsyxj.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * 对焦指示状态机。
 *
 * - NONE：隐藏。
 * - FOCUSING：对焦中，显示脉冲动画（黄色）。
 * - SUCCESS：成功，显示绿色方框，短暂后隐藏。
 * - FAILED：失败，显示红色错误标记，短暂后隐藏。
 */
class FocusIndicatorView(context: Context) : View(context) {
    enum class FocusState { NONE, FOCUSING, SUCCESS, FAILED }

    var state: FocusState = FocusState.NONE
    var centerX: Float = 0f
    var centerY: Float = 0f
    /**
     * This multiplies the base square of 100 and radius of 50; at 1.2 the square is 120 px wide
     * and the radius is 60.
     */
    private var scale: Float = 1f
    /**
     * Ranges from 0 to 255 and is copied onto the paint on each draw.
     */
    private var alpha: Int = 255

    /**
     * This one shared paint is recoloured in onDraw, so its color and alpha must both be set
     * before each use.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }
    private val successPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF00FF00.toInt() // 绿色
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }
    private val failedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFF0000.toInt() // 红色
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }
    private val focusingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFF00.toInt() // 黄色
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }

    private var animator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null
    /**
     * Kept as a single instance so removeCallbacks can cancel a hide that is still pending.
     */
    private val hideRunnable = Runnable { hide() }

    init {
        // FOCUSING 阶段脉冲缩放动画
        animator = ValueAnimator.ofFloat(0.8f, 1.2f, 1.0f).apply {
            duration = 600
            // Each 600 ms pass runs 0.8 to 1.2 to 1.0, and REVERSE plays the next pass backwards,
            // so the marker grows and shrinks.
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                scale = it.animatedValue as Float
                invalidate()
            }
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    fun startFocusingAnimation() {
        state = FocusState.FOCUSING
        // A hide or fade left from the previous success or failure must not cut this one short.
        removeCallbacks(hideRunnable)
        fadeAnimator?.cancel()
        // The fade may have left alpha low, so it is reset to full before the pulse draws.
        alpha = 255
        animator?.start()
        invalidate()
    }

    fun showSuccess() {
        state = FocusState.SUCCESS
        animator?.cancel()
        // With scale at 1 the result square is drawn at a fixed 100 px instead of the last pulse
        // size.
        scale = 1.0f
        alpha = 255
        // 绿色方框后淡出
        fadeAnimator = ValueAnimator.ofInt(255, 0).apply {
            // Alpha holds at 255 for 500 ms, then falls to 0 over 1000 ms.
            duration = 1000
            startDelay = 500
            addUpdateListener { alpha = it.animatedValue as Int; invalidate() }
        }
        fadeAnimator?.start()
        invalidate()
        // After hide sets NONE, onDraw draws nothing whatever alpha is.
        postDelayed(hideRunnable, 500)
    }

    fun showFailed() {
        state = FocusState.FAILED
        animator?.cancel()
        scale = 1.0f
        alpha = 255
        // 红色错误后淡出
        fadeAnimator = ValueAnimator.ofInt(255, 0).apply {
            duration = 1000
            startDelay = 500
            addUpdateListener { alpha = it.animatedValue as Int; invalidate() }
        }
        fadeAnimator?.start()
        invalidate()
        postDelayed(hideRunnable, 500)
    }

    fun hide() {
        state = FocusState.NONE
        // scale and alpha are left as they are; the start and show methods reset them.
        animator?.cancel()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (state == FocusState.NONE) return
        // Example: at scale 0.8 the square is 80 px wide and the circle radius is 40.
        val size = 100f * scale
        val radius = 50f * scale
        
        when (state) {
            FocusState.FOCUSING -> {
                // 黄色脉冲圆框
                paint.color = 0xFFFFFF00.toInt()
                // setColor also sets alpha from the color's own alpha byte, so alpha must be
                // applied after the color.
                paint.alpha = alpha
                canvas.drawCircle(centerX, centerY, radius, paint)
                canvas.drawRect(
                    centerX - size / 2, centerY - size / 2,
                    centerX + size / 2, centerY + size / 2,
                    paint
                )
            }
            FocusState.SUCCESS -> {
                // 绿色方框
                paint.color = 0xFF00FF00.toInt()
                paint.alpha = alpha
                canvas.drawRect(
                    centerX - size / 2, centerY - size / 2,
                    centerX + size / 2, centerY + size / 2,
                    paint
                )
            }
            FocusState.FAILED -> {
                // 红色方框 + 错误标记（X）
                paint.color = 0xFFFF0000.toInt()
                paint.alpha = alpha
                canvas.drawRect(
                    centerX - size / 2, centerY - size / 2,
                    centerX + size / 2, centerY + size / 2,
                    paint
                )
                // 绘制 X 标记
                val xSize = size / 3
                canvas.drawLine(
                    centerX - xSize, centerY - xSize,
                    centerX + xSize, centerY + xSize,
                    paint
                )
                canvas.drawLine(
                    centerX + xSize, centerY - xSize,
                    centerX - xSize, centerY + xSize,
                    paint
                )
            }
            else -> {}
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With animator null, a later startFocusingAnimation sets the state but nothing pulses.
        animator?.cancel()
        animator = null
    }
}
