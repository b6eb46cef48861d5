/*
 * Compresses a whole PictureSelector batch on one new thread, then delivers every result on the
 * main thread in source order. Keys are the path for file URIs and the URI string for all others.
 * Each image is decoded with a power-of-two sample, scaled down to the size limit and written as a
 * new JPEG, even when no scaling was needed.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import java.util.ArrayList
import kotlin.concurrent.thread

/**
 * PictureSelector 的压缩引擎：把选中的图片缩到长边不超过 MAX_SIDE，按 QUALITY 存为 JPEG 到 cacheDir。
 * The callback key is the media's availablePath (file path, or the content uri string), which
 * PictureSelector matches; a null compressPath keeps the original.
 */
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        val appContext = context.applicationContext
        // Every image is finished before any callback runs, so one large image delays every result
        // in the batch.
        thread {
            val results = source.map { uri ->
                val key = if (uri.scheme == "file") uri.path ?: uri.toString() else uri.toString()
                // runCatching turns a failure on one image into null for that key without stopping
                // the others.
                key to runCatching { compress(appContext, uri) }.getOrNull()
            }
            Handler(Looper.getMainLooper()).post {
                results.forEach { (key, path) -> call?.onCallback(key, path) }
            }
        }
    }

    private fun compress(context: Context, uri: Uri): String? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        var sample = 1
        // Halves while the next halving still leaves at least MAX_SIDE. A 4000 by 3000 image gets
        // sample 2, giving a 2000 px long side; scale 0.64 then gives 1280 by 960.
        while (maxOf(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        val bitmap = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        } ?: return null
        val scale = MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1), true
            )
        } else bitmap
        // The time plus the URI hash keeps file names apart within one batch.
        val out = File(context.cacheDir, "compress_${System.currentTimeMillis()}_${uri.hashCode()}.jpg")
        out.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        // scaled is the same bitmap when no scaling happened, so it is recycled only once.
        if (scaled !== bitmap) scaled.recycle()
        bitmap.recycle()
        return out.absolutePath
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80
    }
}
