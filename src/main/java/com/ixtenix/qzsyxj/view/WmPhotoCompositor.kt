package com.ixtenix.qzsyxj.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.ixtenix.qzsyxj.bean.WmParamsBean
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt

/**
 * 水印照片合成：把相机帧与各层水印按 WmParamsBean 画到一起（纯 Bitmap/Canvas，不依赖 GL）。
 * Camera2GLRecorderView 拍照时用它合成，录像时用 overlayMatrix 计算同样的位置画纹理。
 */
object WmPhotoCompositor {

    /** 偏移 (0,0) 且缩放 1：整幅位图铺满画面（全屏水印、二维码层）。 */
    fun isFullFrame(p: WmParamsBean) = p.topRatio == 0f && p.leftRatio == 0f && p.sizeRatio == 1f

    /**
     * Maps a bw×bh bitmap into a w×h frame: scaled to sizeRatio·w wide, turned clockwise by rotate
     * degrees about its centre, with the top-left of the turned box at (leftRatio·w, topRatio·h).
     */
    fun overlayMatrix(bw: Int, bh: Int, p: WmParamsBean, w: Int, h: Int): Matrix {
        val m = Matrix()
        if (isFullFrame(p)) {
            m.setScale(w.toFloat() / bw, h.toFloat() / bh)
            return m
        }
        val s = p.sizeRatio * w / bw
        m.postScale(s, s)
        m.postRotate(p.rotate.toFloat(), bw * s / 2f, bh * s / 2f)
        val box = RectF(0f, 0f, bw.toFloat(), bh.toFloat())
        m.mapRect(box)
        m.postTranslate(p.leftRatio * w - box.left, p.topRatio * h - box.top)
        return m
    }

    /**
     * The logo sits at the bottom-right corner of the upright picture, 20% of the preview width
     * wide (as CustomCameraView.refreshCameraLogo sizes it), marginRatio·w from both edges. The
     * result is expressed in preview coordinates, turned by rotation like the on-screen logo.
     */
    fun logoParams(logoW: Int, logoH: Int, w: Int, h: Int, rotation: Int, marginRatio: Float): WmParamsBean {
        val lw = w * 0.2f
        val lh = lw * logoH / logoW
        val margin = w * marginRatio
        val toUpright = uprightMatrix(w, h, rotation)
        val frame = RectF(0f, 0f, w.toFloat(), h.toFloat())
        toUpright.mapRect(frame)
        val logo = RectF(frame.right - margin - lw, frame.bottom - margin - lh, frame.right - margin, frame.bottom - margin)
        val back = Matrix()
        toUpright.invert(back)
        back.mapRect(logo)
        return WmParamsBean(logo.top / h, logo.left / w, lw / w, rotation)
    }

    /** 预览坐标 → 正向画面：顺时针转 (360 - rotation) 度并移回原点。 */
    private fun uprightMatrix(w: Int, h: Int, rotation: Int): Matrix {
        val m = Matrix()
        m.setRotate(((360 - rotation % 360) % 360).toFloat())
        val r = RectF(0f, 0f, w.toFloat(), h.toFloat())
        m.mapRect(r)
        m.postTranslate(-r.left, -r.top)
        return m
    }

    /** 居中裁剪到预览框宽高比 ratio (= w / h)。 */
    fun cropToRatio(frame: Bitmap, ratio: Float): Bitmap {
        if (ratio <= 0f) return frame
        var cw = frame.width
        var ch = (cw / ratio).roundToInt()
        if (ch > frame.height) {
            ch = frame.height
            cw = (ch * ratio).roundToInt().coerceAtMost(frame.width)
        }
        if (cw == frame.width && ch == frame.height) return frame
        return Bitmap.createBitmap(frame, (frame.width - cw) / 2, (frame.height - ch) / 2, cw, ch)
    }

    /**
     * Draws each overlay (null bitmaps skipped) on a copy of the preview-oriented frame, in list
     * order, then turns the result upright for the device rotation.
     */
    fun compose(frame: Bitmap, overlays: List<Pair<Bitmap?, WmParamsBean>>, rotation: Int): Bitmap {
        val out = frame.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
        for ((bmp, params) in overlays) {
            if (bmp == null || bmp.isRecycled) continue
            canvas.drawBitmap(bmp, overlayMatrix(bmp.width, bmp.height, params, out.width, out.height), paint)
        }
        return upright(out, rotation)
    }

    /** 按设备方向把预览方向的画面转正。 */
    fun upright(bmp: Bitmap, rotation: Int): Bitmap {
        if (rotation % 360 == 0) return bmp
        return Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, uprightMatrix(bmp.width, bmp.height, rotation), true)
    }

    fun saveJpeg(bmp: Bitmap, path: String) {
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }
}
