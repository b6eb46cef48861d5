/*
 * Paints one bitmap repeated across the whole view: setBitmap puts a repeating shader on the paint
 * and invalidates, and onDraw fills the view's rectangle with it.
 */
package com.ixtenix.qzsyxj.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.view.View

/**
 * 把一张bitmap平铺满整个View（全屏水印）
 */
class TiledBitmapView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setBitmap(bmp: Bitmap) {
        paint.shader = BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setBitmap has run.
        if (paint.shader == null) return
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
