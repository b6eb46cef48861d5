/*
 * On the IO dispatcher, decodes once for bounds and once for pixels, edits a single int array in
 * place, and returns the path of a PNG in cacheDir. It returns null when decoding fails or any
 * step throws an Exception.
 */
package com.ixtenix.qzsyxj.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 纯色背景抠图（本地，无网络）：取图片四周边框像素的平均色作为背景色，从边框向内做洪水填充，
 * 与背景色的 RGB 距离不超过 TOLERANCE 的连通像素置为透明，结果存为 PNG。
 */
object MattingUtils {

    private const val MAX_SIDE = 2048
    private const val TOLERANCE = 60

    suspend fun removeBackground(context: Context, inputPath: String): String? = withContext(Dispatchers.IO) {
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(inputPath, options)
            var sample = 1
            // Doubles the sample until the long side fits in MAX_SIDE: a 5000 px side gets 4,
            // giving 1250 px. An undecodable file keeps sample 1 and returns null at the next
            // decode.
            while (maxOf(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2
            options.inJustDecodeBounds = false
            options.inSampleSize = sample
            val src = BitmapFactory.decodeFile(inputPath, options) ?: return@withContext null
            val w = src.width
            val h = src.height
            val pixels = IntArray(w * h)
            src.getPixels(pixels, 0, w, 0, 0, w, h)
            // The source bitmap is freed right away; everything after this works on the pixel
            // array.
            src.recycle()

            // 边框像素下标
            val border = ArrayList<Int>(2 * (w + h))
            // Top and bottom rows are listed here, and only the end columns of the middle rows
            // below, so for h of 2 or more no corner is listed twice.
            for (x in 0 until w) {
                border.add(x)
                border.add((h - 1) * w + x)
            }
            for (y in 1 until h - 1) {
                border.add(y * w)
                border.add(y * w + w - 1)
            }
            var r = 0L
            var g = 0L
            var b = 0L
            border.forEach {
                r += Color.red(pixels[it]); g += Color.green(pixels[it]); b += Color.blue(pixels[it])
            }
            val bgR = (r / border.size).toInt()
            val bgG = (g / border.size).toInt()
            val bgB = (b / border.size).toInt()
            // Distances are compared squared, so no square root is needed: a pixel 40 off in one
            // channel (1600) counts as background, while one 61 off (3721) does not.
            val limit = TOLERANCE * TOLERANCE
            fun isBackground(c: Int): Boolean {
                val dr = Color.red(c) - bgR
                val dg = Color.green(c) - bgG
                val db = Color.blue(c) - bgB
                return dr * dr + dg * dg + db * db <= limit
            }

            // 从边框开始的洪水填充（四连通）
            val visited = BooleanArray(w * h)
            // Each index is marked visited when it is queued, so it enters at most once and a
            // queue of w*h always has room.
            val queue = IntArray(w * h)
            var head = 0
            var tail = 0
            fun push(i: Int) {
                // Only pixels close to the background color spread the fill, so a matching area
                // enclosed by the subject stays opaque.
                if (visited[i] || !isBackground(pixels[i])) return
                visited[i] = true
                queue[tail++] = i
            }
            border.forEach { push(it) }
            while (head < tail) {
                val i = queue[head++]
                pixels[i] = Color.TRANSPARENT
                val x = i % w
                val y = i / w
                if (x > 0) push(i - 1)
                if (x < w - 1) push(i + 1)
                if (y > 0) push(i - w)
                if (y < h - 1) push(i + w)
            }

            val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            out.setPixels(pixels, 0, w, 0, 0, w, h)
            val file = File(context.cacheDir, "matting_${System.currentTimeMillis()}.png")
            // PNG keeps the alpha channel that the cleared pixels need.
            file.outputStream().use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
            out.recycle()
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
