/*
 * Paints a dark mask over the whole view and erases a centred transparentWidth by
 * transparentHeight rectangle from it. It can also split that hole into a three-by-three grid with
 * thin white lines. Each draw recomputes the hole from the current view size, so the property
 * setters and setShowGuideline only need to invalidate.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

class GridLineView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val lineColor = Color.WHITE
    private val lineWidth = 1f
    /**
     * Both setters invalidate, so the hole is redrawn at its new size on the next frame.
     */
    var transparentWidth = 400f      // 按实际需求设置
        set(value) {
            field = value
            invalidate()
        }
    var transparentHeight = 400f    // 按实际需求设置
        set(value) {
            field = value
            invalidate()
        }
    private val blackPaint = Paint().apply {
        color = Color.parseColor("#99111111")
        style = Paint.Style.FILL
    }

    private val linePaint = Paint().apply {
        color = lineColor
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
    }

    // 用于“挖空”，PorterDuff.Mode.CLEAR
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private var showGuideline = true

    init {
        // The CLEAR paint in onDraw needs this: the view draws into its own software layer, so the
        // paint erases the mask pixels this view has just drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setShowGuideline(show: Boolean) {
        showGuideline = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 1. 先画遮罩
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), blackPaint)

        // 2. 计算中心区域
        val left = (width - transparentWidth) / 2f
        // This centres the hole. For example, a 1080 px wide view with transparentWidth 400 gives
        // left 340 and right 740. A hole wider than the view gets a negative left and is clipped
        // by the canvas.
        val top = (height - transparentHeight) / 2f
        val right = left + transparentWidth
        val bottom = top + transparentHeight

        // 3. 透明挖空
        canvas.drawRect(left, top, right, bottom, clearPaint)

        // 4. 三等分线框
        if (!showGuideline) return
        // 竖直分割线
        val d1 = left + transparentWidth / 3f
        canvas.drawLine(d1, top, d1, bottom, linePaint)
        // With transparentWidth 400, the two vertical lines sit 133.3 px and 266.7 px right of
        // left.
        val d2 = left + transparentWidth * 2f / 3f
        canvas.drawLine(d2, top, d2, bottom, linePaint)
        // 水平分割线
        val d3 = top + transparentHeight / 3f
        canvas.drawLine(left, d3, right, d3, linePaint)
        val d4 = top + transparentHeight * 2f / 3f
        canvas.drawLine(left, d4, right, d4, linePaint)
    }
}
