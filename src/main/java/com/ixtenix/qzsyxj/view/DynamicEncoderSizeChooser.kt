/*
 * Picks an encoder output size, frame rate and bitrate for a requested frame size, using the video
 * capabilities of the first encoder that lists the MIME type. choose builds candidates from the
 * aligned and clamped target plus preset sizes inside the width and height ranges. It keeps those
 * with both sides in range, drops duplicates and returns the lowest score, which mixes
 * aspect-ratio and area distance. The frame rate is clamped to the codec range and the bitrate
 * comes from a fixed bits-per-pixel rule. 1280x720 with the unclamped preferredFps is returned
 * when no encoder or no video capabilities are found.
 */
package com.ixtenix.qzsyxj.view

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Range
import android.util.Size
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 根据底层 MediaCodec 能力，为给定的“期望帧尺寸”选择最合适的编码输出尺寸（以及 fps/码率）。
 *
 * 对齐要求：宽/高按 widthAlignment/heightAlignment 向下对齐，并裁剪到支持范围内。
 * 容差策略：在“宽高比差距 + 面积差距”上做一个简单评分，找距离目标最近的支持尺寸。
 */
object DynamicEncoderSizeChooser {

    /** 选择结果：输出尺寸、帧率、比特率。 */
    data class Chosen(val size: Size, val fps: Int, val bitrate: Int)

    /**
     * 选择最近的支持编码尺寸与参数。
     * @param mime 编码 MIME（如 H264: MediaFormat.MIMETYPE_VIDEO_AVC）
     * @param targetW 目标宽
     * @param targetH 目标高
     * @param preferredFps 偏好的帧率（受能力范围限制）
     */
    fun choose(mime: String, targetW: Int, targetH: Int, preferredFps: Int = 30): Chosen {
        /**
         * The capabilities used below belong to this single codec; other encoders for the same
         * type are never consulted.
         */
        val mcinfo = findEncoder(mime)
        if (mcinfo == null) {
            // 找不到编码器时回退 1280x720
            val sz = Size(1280, 720)
            val fps = preferredFps
            val br = defaultBitrate(sz.width, sz.height, fps)
            return Chosen(sz, fps, br)
        }

        val caps = mcinfo.getCapabilitiesForType(mime)
        val v = caps.videoCapabilities ?: return Chosen(Size(1280, 720), preferredFps, defaultBitrate(1280, 720, preferredFps))

        // 目标宽高比与面积
        val targetAR = targetW.toFloat() / max(1, targetH)
        val targetPix = targetW * targetH

        // 对齐与范围裁剪
        fun alignAndClamp(w: Int, h: Int): Size {
            // Rounds down to the alignment, then clamps each side on its own range; for example,
            // 1918 with alignment 16 becomes 119 * 16 = 1904. max(..., 1) guards a zero alignment.
            val wa = max(v.widthAlignment, 1)
            val ha = max(v.heightAlignment, 1)
            val aw = (w / wa) * wa
            val ah = (h / ha) * ha
            val cw = clamp(aw, v.supportedWidths)
            val chh = clamp(ah, v.supportedHeights)
            return Size(cw, chh)
        }

        // 候选集合
        val candidates = ArrayList<Size>()
        /**
         * The target goes in first, so on an equal score it wins over the presets.
         */
        candidates.add(alignAndClamp(targetW, targetH))
        // 一些通用档位作为补充
        listOf(
            Size(1920, 1080),
            Size(1280, 720),
            Size(960, 540),
            Size(1440, 1080),
            Size(1080, 1080),
            Size(1280, 960),
            Size(720, 960),
            Size(640, 480),
        ).forEach { s ->
            if (isSupported(s, v)) candidates.add(alignAndClamp(s.width, s.height))
        }

        // 去掉不支持的项
        val supportSet = LinkedHashSet<Size>()
        /**
         * LinkedHashSet removes repeats, such as a 1280x720 target equal to a preset, and keeps
         * insertion order for minBy.
         */
        for (s in candidates) if (isSupported(s, v)) supportSet.add(s)
        if (supportSet.isEmpty()) return Chosen(Size(1280, 720), preferredFps, defaultBitrate(1280, 720, preferredFps))

        // 评分：比宽高比差距更重惩罚，其次是面积差距
        fun score(s: Size): Float {
            // Example for a 1920x1080 target: 1440x1080 scores 444.4 + 518.4 = 962.8, while
            // 1280x720 scores 0 + 1152 = 1152, so the 4:3 size is chosen here.
            val ar = s.width.toFloat() / s.height
            val arDiff = abs(ar - targetAR) * 1000f
            val pixDiff = abs((s.width * s.height) - targetPix) / 1000f
            return arDiff + pixDiff
        }

        /**
         * minBy returns the first element with the lowest score.
         */
        val chosen = supportSet.minBy { score(it) }
        // fps：裁剪到设备支持的帧率范围内
        val supportedFps = v.supportedFrameRates
        /**
         * For example, 60 clamped to the range [1, 30] gives 30.
         */
        val fps = if (supportedFps != null) clampFps(preferredFps, supportedFps) else preferredFps
        val bitrate = suggestedBitrate(chosen.width, chosen.height, fps)
        return Chosen(chosen, fps, bitrate)
    }

    private fun findEncoder(mime: String): MediaCodecInfo? {
        val mcl = MediaCodecList(MediaCodecList.REGULAR_CODECS)
        for (info in mcl.codecInfos) {
            if (!info.isEncoder) continue
            for (type in info.supportedTypes) {
                // The match ignores case and returns on the first hit in list order.
                if (type.equals(mime, ignoreCase = true)) return info
            }
        }
        return null
    }

    // 宽、高分别落在支持范围内即视为支持
    private fun isSupported(s: Size, caps: MediaCodecInfo.VideoCapabilities): Boolean {
        // Only the range of each side is tested; alignment and whether the pair is valid together
        // are not.
        return caps.supportedWidths.contains(s.width) && caps.supportedHeights.contains(s.height)
    }

    private fun clamp(v: Int, r: Range<Int>): Int {
        return min(max(v, r.lower), r.upper)
    }

    private fun clampFps(desired: Int, r: Range<Int>): Int {
        return min(max(desired, r.lower), r.upper)
    }

    private fun defaultBitrate(w: Int, h: Int, fps: Int): Int {
        // 统一交给 suggestedBitrate 做码率计算
        return suggestedBitrate(w, h, fps)
    }

    /**
     * 基于像素率与 fps 的启发式码率。
     */
    private fun suggestedBitrate(w: Int, h: Int, fps: Int): Int {
        val bpp = 0.12 // bits per pixel
        // The multiplication is done as Long. 1920 * 1080 * 30 = 62,208,000 pixels per second, and
        // times 0.12 that is 7,464,960 bps.
        val base = w.toLong() * h * fps
        val bps = (base * bpp).toInt()
        return bps
    }
}
