/*
 * Gives text an outline by drawing it twice. First each laid-out line is stroked with a separate
 * paint in strokeColor and strokeWidthPx, then AppCompatTextView draws the normal filled text on
 * top. The stroke is centred on the glyph edges, so the fill hides its inner half and about half
 * the width shows as the outline. Empty text or a width of zero or less skips the stroke pass
 * entirely.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 支持描边的TextView
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val strokePaint = Paint()

    /**
     * 描边颜色
     */
    var strokeColor: Int = Color.BLACK
        set(v) {
            field = v
            invalidate()
        }

    /**
     * 描边宽度，单位px
     */
    var strokeWidthPx: Float = 5f
        set(v) {
            field = v
            invalidate()
        }

    init {
        strokePaint.isAntiAlias = true
        strokePaint.isDither = true
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeMiter = 10f
        strokePaint.style = Paint.Style.STROKE
    }

    /**
     * 绘制控件：
     * 先绘制描边文字，再绘制原文字。
     */
    override fun onDraw(canvas: Canvas) {
        // A zero or negative width is treated as no outline.
        if (text.isNullOrEmpty() || strokeWidthPx <= 0f) {
            // 无描边 or 文字为空，按父类方式绘制
            super.onDraw(canvas)
            return
        }

        val layout = layout
        val originPaint = paint

        // textview文字起始X位置
        val left = compoundPaddingLeft.toFloat()
        // textview文字起始Y位置
        val top = totalPaddingTop.toFloat()

        val lines = layout.lineCount

        // 绘制描边效果(文字边缘)
        strokePaint.color = strokeColor
        strokePaint.strokeWidth = strokeWidthPx
        // Size and typeface are copied on every draw, so the outline follows later setTextSize or
        // setTypeface calls.
        strokePaint.textSize = originPaint.textSize
        strokePaint.typeface = originPaint.typeface

        // 逐行绘制描边
        for (i in 0 until lines) {
            // This is the same line origin the TextView uses: padding and gravity offset plus each line's
            // own left edge and baseline.
            val x = left + layout.getLineLeft(i)
            val y = top + layout.getLineBaseline(i)
            // Only the characters from this line's start offset to its end offset are drawn, at
            // the same origin the TextView uses for that line.
            canvas.drawText(
                text, layout.getLineStart(i),
                layout.getLineEnd(i), x, y, strokePaint
            )
        }

        // 再绘制原文字
        super.onDraw(canvas)
    }
}
