/*
 * Wraps Glide calls for image views. The overloads differ in whether a view or a context sets the
 * request's lifecycle, whether a null view is ignored, and whether a placeholder is used.
 * getOriginBitmap instead decodes synchronously with BitmapFactory.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.ixtenix.qzsyxj.dpToPx
import java.io.File

/**
 * Glide loads for views. A placeholder of -1 (or 0) means none.
 */
object ImageLoader {

    fun showOriginImage(iv: ImageView?, url: String?) {
        // A null view is ignored, so callers can pass an optional view without checking it.
        iv ?: return
        Glide.with(iv).load(url).into(iv)
    }

    fun showOriginImage(iv: ImageView?, url: String?, placeholder: Int) {
        iv ?: return
        var request = Glide.with(iv).load(url)
        // The same resource is used while loading and on error; values of 0 or less skip both.
        if (placeholder > 0) request = request.placeholder(placeholder).error(placeholder)
        request.into(iv)
    }

    fun showOriginImage(context: Context, iv: ImageView, url: String?) {
        Glide.with(context).load(url).into(iv)
    }

    fun showOriginImage(context: Context, iv: ImageView, url: String?, placeholder: Int) {
        var request = Glide.with(context).load(url)
        if (placeholder > 0) request = request.placeholder(placeholder).error(placeholder)
        request.into(iv)
    }

    /**
     * 按图片原始尺寸加载（logo 等 adjustViewBounds 的控件）
     */
    fun showOriginImageFitSize(iv: ImageView?, path: String?) {
        iv ?: return
        // SIZE_ORIGINAL asks Glide for the image's own pixel size instead of the view's bounds.
        Glide.with(iv).load(path).override(Target.SIZE_ORIGINAL).into(iv)
    }

    fun showLocalImage(context: Context, iv: ImageView, path: String) {
        Glide.with(context).load(File(path)).into(iv)
    }

    /**
     * The radius is given in dp and converted to pixels, because RoundedCorners works in pixels;
     * here the placeholder is always applied.
     */
    fun showRoundCornerImg(iv: ImageView, url: String?, radiusDp: Int, placeholder: Int) {
        Glide.with(iv).load(url)
            .transform(CenterCrop(), RoundedCorners(iv.context.dpToPx(radiusDp)))
            .placeholder(placeholder)
            .into(iv)
    }

    /**
     * 同步解码本地图片（列表绑定时在主线程调用），按屏幕宽度取 inSampleSize 缩小，失败返回 null
     */
    fun getOriginBitmap(context: Context, path: String?): Bitmap? {
        if (path.isNullOrBlank()) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        val target = context.resources.displayMetrics.widthPixels.coerceAtLeast(1)
        var sample = 1
        // Only the width counts. A 4000 px wide image on a 1080 px screen gets sample 2, since
        // 4000/4 = 1000 is below 1080, and decodes about 2000 px wide.
        while (options.outWidth / (sample * 2) >= target) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }
}
