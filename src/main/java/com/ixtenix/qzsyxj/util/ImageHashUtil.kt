/*
 * Reads the bottom band once with getPixels, averages it into an 8 by 9 grid of gray values, and
 * packs the 64 left-to-right comparisons into hex.
 */
package com.ixtenix.qzsyxj.util

import android.graphics.Bitmap

/**
 * 图片底部区域的差值哈希（dHash），写入验证链接的 h 参数，验证端须按同样规则重算：
 * - 区域：图片底部 BAND_PERCENT%（10%）的整行宽度，高度至少 1 像素；
 * - 网格：9 列 × 8 行，每格取区域内像素灰度（(299R + 587G + 114B) / 1000，整数）的整数平均值，
 *   第 c 格横向范围 [c * w / 9, (c + 1) * w / 9)，纵向同理按 8 行划分（不用缩放，避免插值差异）；
 * - 位：逐行从左到右，左格灰度 > 右格记 1，共 64 位，先行后列、高位在前；
 * - 输出：16 位小写十六进制。
 */
object ImageHashUtil {

    private const val BAND_PERCENT = 10
    private const val COLS = 9
    private const val ROWS = 8

    fun getBottomDHash(bitmap: Bitmap): String {
        val w = bitmap.width
        val bandH = (bitmap.height * BAND_PERCENT / 100).coerceAtLeast(1)
        val pixels = IntArray(w * bandH)
        bitmap.getPixels(pixels, 0, w, 0, bitmap.height - bandH, w, bandH)
        val gray = Array(ROWS) { IntArray(COLS) }
        for (r in 0 until ROWS) {
            val y0 = r * bandH / ROWS
            // Bands shorter than ROWS reuse rows. With bandH 5 the row starts are 0,0,1,1,2,3,3,4,
            // and the coercion gives ends of 1,1,2,2,3,4,4,5, so every cell covers at least one
            // pixel.
            val y1 = ((r + 1) * bandH / ROWS).coerceIn(y0 + 1, bandH)
            for (c in 0 until COLS) {
                val x0 = c * w / COLS
                val x1 = ((c + 1) * w / COLS).coerceIn(x0 + 1, w)
                var sum = 0L
                var count = 0
                for (y in y0 until y1) for (x in x0 until x1) {
                    val p = pixels[y * w + x]
                    sum += (299 * ((p shr 16) and 0xFF) + 587 * ((p shr 8) and 0xFF) + 114 * (p and 0xFF)) / 1000
                    count++
                }
                gray[r][c] = if (count == 0) 0 else (sum / count).toInt()
            }
        }
        var hash = 0UL
        for (r in 0 until ROWS) for (c in 0 until COLS - 1) {
            // Each step shifts left before the OR, so after 64 steps the first comparison sits in
            // the top bit. padStart keeps leading zero digits; for example, 0xff gives
            // 00000000000000ff.
            hash = (hash shl 1) or (if (gray[r][c] > gray[r][c + 1]) 1UL else 0UL)
        }
        return hash.toString(16).padStart(16, '0')
    }
}
