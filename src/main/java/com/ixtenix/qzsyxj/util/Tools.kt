package com.ixtenix.qzsyxj.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object Tools {

    /**
     * 按指定宽高布局后绘制成bitmap
     */
    fun viewToBitmap(view: View, width: Int, height: Int): Bitmap {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * 按view当前的状态绘制成bitmap，不重新布局；尺寸为0或失败时返回null
     */
    fun viewToBitmapCache(view: View?, width: Int = view?.width ?: 0, height: Int = view?.height ?: 0): Bitmap? {
        if (view == null || width <= 0 || height <= 0) return null
        return try {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            bitmap
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }
}
